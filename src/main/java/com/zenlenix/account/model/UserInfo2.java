/*
 * Carries a provider result from a LoginHandler to LoginManager: display name, picture URL,
 * gender, birthday in epoch milliseconds and the provider credential. Fields a provider does not
 * fill keep their Java defaults, null or 0.
 */
package com.zenlenix.account.model;

import java.io.Serializable;

public class UserInfo2 implements Serializable {
    public String getName() {
        return name;
    }

    public void setName(String nickname) {
        this.name = nickname;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    /**
     * Holds a Facebook access token, a Google ID token or an Account Kit authorization code,
     * depending on the handler that built this object.
     */
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getAuthCode() {
        return authCode;
    }

    private String name;

    private String picUrl;

    private int gender;

    private long birthday;

    private String authCode;

    private String sessionKey;

    public String getSessionKey() {
        return sessionKey;
    }
}
