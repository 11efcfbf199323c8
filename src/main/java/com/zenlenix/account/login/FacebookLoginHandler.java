/*
 * Drives Facebook login through the SDK's LoginManager singleton and reports the outcome to a
 * LoginListener. Each constructor calls initCallbacks, which creates a CallbackManager and
 * registers a callback on the singleton. startLogin logs out, then logs in with the read
 * permissions, and the host must forward onActivityResult so the CallbackManager can dispatch the
 * outcome. On success the token goes into a static field shared by all instances. It is then
 * either handed over directly (tokenOnly) or used in an asynchronous Graph /me request, whose JSON
 * is parsed into a UserInfo2.
 */
package com.zenlenix.account.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenlenix.account.model.UserInfo2;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginHandler implements LoginHandler {
    /**
     * Static, so it holds the token from the most recent successful login of any instance and
     * outlives the handler; read through getLastToken.
     */
    private static AccessToken lastToken;
    private CallbackManager callbackManager;
    /**
     * Empty until initCallbacks replaces it; both constructors call it, so startLogin sends the
     * full list.
     */
    private List<String> permissions = Collections.emptyList();

    LoginListener listener;
    /**
     * When true, login stops at the token: onFacebookToken fires and no Graph request is made. The
     * one-argument constructor leaves it false.
     */
    private boolean tokenOnly;

    public FacebookLoginHandler(LoginListener listener) {
        this.listener = listener;
        initCallbacks();
    }

    public FacebookLoginHandler(LoginListener listener, boolean tokenOnly) {
        this.listener = listener;
        this.tokenOnly = tokenOnly;
        initCallbacks();
    }

    /**
     * Sets only the fields present in the /me JSON. Gender becomes 1 for "male", 0 for any other
     * present value and -1 when absent. Any JSONException, e.g. "picture" not being an object,
     * discards the partial result and returns an empty UserInfo2, so this never returns null.
     */
    private UserInfo2 parseProfile(JSONObject profileJson) {
        try {
            UserInfo2 userInfo2 = new UserInfo2();
            if (profileJson.has("name")) {
                userInfo2.setName(profileJson.getString("name"));
            }
            if (profileJson.has("gender")) {
                int gender = "male".equals(profileJson.getString("gender")) ? 1 : 0;
                userInfo2.setGender(gender);
            } else {
                userInfo2.setGender(-1);
            }
            if (profileJson.has("birthday")) {
                String birthday = profileJson.getString("birthday");
                // An empty birthday string is skipped, leaving birthday at 0.
                if (!TextUtils.isEmpty(birthday))
                    userInfo2.setBirthday(parseBirthday(birthday));
            }

            if (profileJson.has("picture")) {
                JSONObject pic = profileJson.getJSONObject("picture");
                if (null != pic && pic.has("data")) {
                    JSONObject data = pic.getJSONObject("data");
                    if (null != data && data.has("url"))
                        userInfo2.setPicUrl(data.getString("url"));
                }
            }
            return userInfo2;
        } catch (JSONException e) {
            return new UserInfo2();
        }
    }

    /**
     * Parses month/day/year into epoch milliseconds at midnight in the device's default time zone.
     * Example: "07/04/1990" gives the start of that local day. Any failure, including a null or a
     * different format, is caught and yields 0.
     */
    public static Long parseBirthday(String birthday) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
            return format.parse(birthday).getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0l;
    }

    public static AccessToken getLastToken() {
        return lastToken;
    }

    @Override
    public void release() {
        listener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != callbackManager) callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startLogin(Activity activity) {
        // Clears the SDK's current token first, so each call goes through a fresh login instead of
        // reusing the previous session.
        com.facebook.login.LoginManager.getInstance().logOut();
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

    /**
     * The Graph callback runs later and checks listener at that moment, so a release before it
     * completes suppresses the result.
     */
    void requestProfile(final LoginResult result) {
        GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A null object means the request failed; the message is taken from
                // response.getError().
                if (object != null) {
                    if (null != listener) {
                        UserInfo2 userInfo = parseProfile(object);
                        if (null != userInfo) {
                            // The access token string becomes authCode, and success is reported
                            // with loginType 1, the code LoginManager maps to this handler.
                            userInfo.setAuthCode(result.getAccessToken().getToken());
                            listener.onSuccess(userInfo, 1);
                        }
                    }
                } else {
                    if (null != listener) {
                        Log.i("LXC", "登录失败" + response.getError().getErrorMessage());
                        listener.onError(response.getError().getErrorMessage());
                    }
                }
            }
        });
        Bundle parameters = new Bundle();
        // picture.type(large) chooses the size of the URL that parseProfile reads from
        // picture.data.url; parseProfile ignores the other fields requested here apart from name,
        // gender and birthday.
        parameters.putString("fields", "id,name,gender,birthday,email,picture.type(large),locale,timezone,age_range");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Must run before any result arrives, since onActivityResult does nothing while
     * callbackManager is null.
     */
    public void initCallbacks() {
        callbackManager = CallbackManager.Factory.create();
        permissions = Arrays.asList("email", "user_likes", "user_status", "user_photos", "user_birthday",
                "public_profile", "user_friends");
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onCancel() {
                if (null != listener) listener.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                if (null != listener)
                    listener.onError(error.getMessage());
            }

            @Override
            public void onSuccess(final LoginResult loginResult) {
                // A result whose getAccessToken() is null produces no callback at all.
                if (loginResult != null && loginResult.getAccessToken() != null) {
                    // Saved before branching, so getLastToken reflects this login in both modes,
                    // even when listener is null.
                    lastToken = loginResult.getAccessToken();
                    if (tokenOnly) {
                        if (null != listener) listener.onFacebookToken(loginResult.getAccessToken());
                    } else {
                        requestProfile(loginResult);
                    }

                }
            }
        });

    }
}
