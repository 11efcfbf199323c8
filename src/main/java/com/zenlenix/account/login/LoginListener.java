package com.zenlenix.account.login;

import com.zenlenix.account.model.UserInfo2;

/**
 * Callbacks from a LoginHandler. The loginType in onSuccess tells which provider produced the
 * result.
 */
public interface LoginListener {
    void onCancel();

    void onSuccess(UserInfo2 userInfo, int loginType);

    void onFacebookToken(com.facebook.AccessToken accessToken);

    void onError(String msg);
}
