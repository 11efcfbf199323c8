package com.zenlenix.account.model;

/**
 * The last login: the user id and its login key, kept in the account DB.
 */
public class LoginUserCache {
    private String userId;
    private String loginKey;

    public LoginUserCache() {
    }

    public LoginUserCache(String userId, String loginKey) {
        this.userId = userId;
        this.loginKey = loginKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }
}
