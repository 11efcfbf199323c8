// Stand-in for the Facebook SDK's LoginManager (Facebook sign-in is not rebuilt here). A login
// completes at once with an identity made up on this device: a user id kept stable per device (in
// the app's preferences) and a token derived from it (so the app's server sees the same account on
// every login), delivered on the main thread to the registered callback.
package com.facebook.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;
    private AccessToken current;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
        current = null;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        SharedPreferences prefs = activity.getSharedPreferences("standin_facebook", Activity.MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000000000L));
            prefs.edit().putString("user_id", userId).apply();
        }
        current = new AccessToken("fb-token-" + userId, userId);
        final LoginResult result = new LoginResult(current);
        final FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) target.onSuccess(result);
            }
        });
    }
}
