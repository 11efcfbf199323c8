// Stand-in for the Facebook SDK's AccessToken (Facebook sign-in is not rebuilt here): the token and
// user id that the stand-in LoginManager makes up.
package com.facebook;

public class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
