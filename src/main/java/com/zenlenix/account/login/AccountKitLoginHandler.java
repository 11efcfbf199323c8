/*
 * Launches the Account Kit login activity for phone or email and turns its result into exactly one
 * LoginListener callback, or none once released. startLogin must run first: it starts the activity
 * with request code 1001 and a configuration that asks for an authorization code. The host must
 * then forward onActivityResult here. release clears the listener and context, after which results
 * only get logged.
 */
package com.zenlenix.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenlenix.account.model.UserInfo2;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.LoginType;

public class AccountKitLoginHandler implements LoginHandler {
    /**
     * The only request code onActivityResult accepts; results with any other code are logged and
     * ignored.
     */
    private final int REQUEST_CODE = 1001;
    private LoginListener listener;
    private Context context;
    /**
     * Used both to pick the Account Kit mode in startLogin and as the type echoed back in
     * onSuccess.
     */
    private int loginType;

    public AccountKitLoginHandler(LoginListener listener, Activity context, int loginType) {
        this.listener = listener;
        this.context = context;
        this.loginType = loginType;
    }

    @Override
    public void release() {
        listener = null;
        context = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent is handled like a foreign request code, with no listener callback.
        // resultCode is never consulted, so cancel and error are read only from the result object.
        if (requestCode != REQUEST_CODE || data == null) {
            Log.i("LXC", "kit出现异常");
            return;
        }
        com.facebook.accountkit.AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
        // The checks run in this order, getError() then wasCancelled() then
        // getAuthorizationCode(), and each branch returns after reporting. At most one callback
        // fires per result, and the wasCancelled() branch goes to onError, not onCancel.
        if (loginResult.getError() != null) {
            if (null != listener) {
                Log.i("LXC", "kit错误" + loginResult.getError().toString());
                listener.onError("FBAccountKit loginResult.getError：" + loginResult.getError().toString());
            }
            return;
        }
        if (loginResult.wasCancelled()) {
            if(null == listener) return;
            Log.i("LXC", "kit错误自己取消了登录");
            listener.onError("FBAccountKit loginResult.wasCancelled()");
            return;
        }
        if (loginResult.getAuthorizationCode() != null) {
            if (null != listener) {
                UserInfo2 userInfo = new UserInfo2();
                // Only the authorization code is passed on. Name and picture stay null and gender
                // stays 0.
                userInfo.setAuthCode(loginResult.getAuthorizationCode());
                this.listener.onSuccess(userInfo, loginType);
            }
            return;
        } else {
            if(null == listener) return;
            listener.onError("FBAccountKit loginResult.getAuthorizationCode is null");
        }
    }

    @Override
    public void startLogin(Activity activity) {
        final Intent intent = new Intent(activity, AccountKitActivity.class);
        // Example: loginType 5 selects PHONE; 6, the other value LoginManager passes here, or any
        // other value selects EMAIL.
        LoginType accountKitType =(loginType==5)? LoginType.PHONE : LoginType.EMAIL;
        // ResponseType.CODE asks for an authorization code rather than an access token, which is
        // why onActivityResult reads getAuthorizationCode.
        com.facebook.accountkit.ui.AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new com.facebook.accountkit.ui.AccountKitConfiguration.AccountKitConfigurationBuilder(accountKitType,AccountKitActivity.ResponseType.CODE);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configurationBuilder.build());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
