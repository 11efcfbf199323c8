package com.evdeno.sdks.libpayment.bean;

/**
 * The paying user: the app's user id and the login token sent with order requests.
 */
public class User {
    public String id;
    public String token;

    public User(String id, String token) {
        this.id = id;
        this.token = token;
    }
}
