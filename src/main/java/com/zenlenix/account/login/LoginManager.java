/*
 * Coordinates third-party login: it picks a LoginHandler by type code, forwards activity results
 * to it and, as that handler's LoginListener, chains a provider success into two server calls. The
 * path runs startLogin, then the handler, then onSuccess, then loginToServer (registerThirdLogin,
 * which stores the returned login key as the account token), then loadUserProfile (refreshUser,
 * which saves the key to prefs), and finally ProfileCallback.onSuccess. Failures reach
 * ProfileCallback.onError with a code, a message and a time argument, either startTime or a
 * negative marker. Only one handler is held at a time.
 */
package com.zenlenix.account.login;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.zenlenix.account.AccountManager;
import com.zenlenix.account.AccountRequest;
import com.zenlenix.account.PrefsUtil;
import com.zenlenix.account.model.UserInfo2;
import com.zenlenix.account.model.UserProfile;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.libnetworkcomponent.HttpCallback;
import com.zenlenix.network.model.HttpResponse;

public class LoginManager implements LoginListener {


    private LoginHandler handler;
    private FragmentActivity activity;
    private ProfileCallback listener;
    /**
     * Also saved to prefs by the constructor, so a later instance created with an empty id can
     * still start Google login.
     */
    private String googleClientId;

    public interface ProfileCallback {
        void onLogin(UserInfo2 userInfo2);

        void onError(int code, String call, long now);

        void onSuccess(long now);
    }

    /**
     * Set when the server call begins and passed as the time argument of every callback after it;
     * errors before that point pass -1 or -2 instead.
     */
    private long startTime = 0;

    public LoginManager(final String googleClientId, FragmentActivity activity, ProfileCallback listener) {
        this.activity = activity;
        this.listener = listener;
        this.googleClientId = googleClientId;
        // An empty id leaves any previously saved id untouched.
        if (!TextUtils.isEmpty(googleClientId))
            PrefsUtil.put(activity, "key_google_client_id", googleClientId);
    }

    /**
     * 向后台服务器获取用户信息
     */
    private void loginToServer(final UserInfo2 userInfo, final int loginType) {
        // Reset on each provider success, so a later login overwrites it.
        startTime = System.currentTimeMillis();
        AccountRequest.registerThirdLogin(userInfo, loginType, new HttpCallback() {

            @Override
            protected void OnFailureNeedData(int errorCode, Object model) {
                handleFailure(errorCode, (BaseResponse<UserProfile>) model);
            }

            protected void handleFailure(final int errorCode, BaseResponse<UserProfile> baseResp) {
                listener.onError(errorCode, "loadLoginBySDK OnFailure", startTime);
            }

            @Override
            public void onSuccess(Object model) {
                handleSuccess((BaseResponse<UserProfile>) model);
            }

            public void handleSuccess(BaseResponse<UserProfile> loginBaseResp) {
                if (null != loginBaseResp) {
                    // Stores the login key from the response's dataInfo as the account token, then
                    // requests the full profile.
                    AccountManager.getInstance().setToken(loginBaseResp.dataInfo.getLoginKey());
                    loadUserProfile();
                } else {
                    listener.onError(-1, "loadLoginBySDK onSuccess but userBaseResponse==null", startTime);
                }
            }

            @Override
            public void onException(HttpResponse parameters) {
                // Uses a fixed message when there is no exception or its message is empty;
                // otherwise it appends the exception message.
                if (parameters == null || parameters.getException()==null
                        || TextUtils.isEmpty(parameters.getException().getMessage()))
                    listener.onError(-1, "loadLoginBySDK onException and no exception message", startTime);
                else
                    listener.onError(-1, "loadLoginBySDK onException" + parameters.getException().getMessage(), startTime);
            }
        });
    }

    private void loadUserProfile() {
        AccountRequest.refreshUser(new AccountManager.AccountListener() {

            @Override
            public void onFailure(int errorCode) {
                listener.onError(errorCode, "loadUserSelfInfo onError", startTime);
            }

            @Override
            public void onUserUpdated(UserProfile userprofile) {
                // A null profile produces no callback.
                if (userprofile != null) {
                    // The login key is also saved to prefs under "PieToken" before success is
                    // reported.
                    AccountManager.getInstance().deleteUserCache(userprofile);
                    PrefsUtil.put(activity, "PieToken", userprofile.getLoginKey());
                    listener.onSuccess(startTime);
                }
            }

        });
    }


    @Override
    public void onCancel() {
        // Cancellation is reported as an error with code -1 and time -1.
        listener.onError(-1, "onCancel", -1);
    }

    public void startLogin(int loginType) {
        // A missing, finishing or destroyed activity fails with code -2 before any handler is
        // touched.
        if (null == activity || activity.isDestroyed() || activity.isFinishing()) {
            listener.onError(-2, "onError error: activity 不存在", -2);
            return;
        }
        // Only the new handler will receive forwarded results once it replaces this one.
        if (this.handler != null) {
            this.handler.release();
            this.handler = null;
        }
        LoginHandler handler = null;
        // Type codes: 1 is Facebook with profile, 7 Facebook token only, 3 Google, 5 Account Kit
        // phone and 6 Account Kit email; any other value fails with "logintype not support".
        switch (loginType) {
            case 1:
                handler = new FacebookLoginHandler(this);
                break;
            case 5:
                handler = new AccountKitLoginHandler(this, activity, 5);
                break;
            case 3:
                    // An empty id falls back to the value saved by an earlier constructor and is
                    // kept on this instance. If none was saved, login fails before a handler is
                    // created.
                    if(TextUtils.isEmpty(googleClientId)){
                        String savedId =(String)PrefsUtil.get(activity,"key_google_client_id","");
                        if(TextUtils.isEmpty(savedId)){
                            listener.onError(-1, "googleId isEmpty", -1);
                            return;
                        }else{
                            googleClientId = savedId;
                        }
                    }
                    handler = new GoogleLoginHandler(this, activity,googleClientId);
                break;
            case 6:
                handler = new AccountKitLoginHandler(this, activity, 6);
                break;
            case 7: {
                handler = new FacebookLoginHandler(this, true);
                break;
            }
            default:
                listener.onError(-1, "logintype not support", -1);
                return;
        }
        // Replaces the previous handler, which was released above.
        this.handler = handler;
        handler.startLogin(activity);
    }

    /**
     * Must be called from the host activity's onActivityResult for every result; each handler
     * filters by its own request codes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (handler != null) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSuccess(UserInfo2 userInfo, int type) {
        // onLogin fires with the provider data before the server call, which then starts with the
        // same type code.
        listener.onLogin(userInfo);
        loginToServer(userInfo, type);
    }

    @Override
    public void onFacebookToken(com.facebook.AccessToken accessToken) {
        // Token-only mode reports onLogin(null) and makes no server call; the token itself is
        // available from FacebookLoginHandler.getLastToken.
        listener.onLogin(null);
    }

    @Override
    public void onError(final String msg) {
        // Provider errors carry code -1 and time -1, with the provider message prefixed.
        listener.onError(-1, "onError error:" + msg, -1);
    }

    public void stopGoogleClient() {
        if (handler != null && handler instanceof GoogleLoginHandler)
            ((GoogleLoginHandler) handler).disconnect();

    }

    /**
     * Afterwards startLogin fails with code -2 because activity is null; the ProfileCallback is
     * kept.
     */
    public void release() {
        if (handler != null) {
            handler.release();
            handler = null;
        }
        if (null != activity) {
            activity = null;
        }
    }
}
