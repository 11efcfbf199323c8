/*
 * Wraps Google sign-in through a GoogleApiClient that is auto-managed by the given
 * FragmentActivity, and turns the sign-in result into a UserInfo2 for the LoginListener. The
 * constructor builds the client via initClient. startLogin signs out a connected client and
 * launches the sign-in intent. The host forwards onActivityResult, which either reconnects after a
 * resolution or parses the sign-in result. Connection failures go through handleConnectionFailure,
 * which tries the resolution activity before reporting an error. release and disconnect both stop
 * auto-management and disconnect, but only release drops the client and activity references.
 */
package com.zenlenix.account.login;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.support.v4.app.FragmentActivity;

import com.zenlenix.account.model.UserInfo2;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Google sign-in that requests an ID token for serverClientId. Request code 10000 is shared by the
 * sign-in intent and the Play services error dialog, so onActivityResult treats both as a sign-in
 * result. The connection resolution uses its own request code.
 */
public class GoogleLoginHandler implements LoginHandler {
    private static final int RESOLUTION_REQUEST_CODE = 10001;
    /**
     * Null after release, after a failed build in initClient, or once a sign-in result has arrived
     * while connected; startSignIn does nothing while it is null.
     */
    private GoogleApiClient apiClient;
    private FragmentActivity activity;
    private LoginListener listener;
    private String serverClientId;

    public GoogleLoginHandler(LoginListener listener, FragmentActivity activity, String serverClientId) {
        this.activity = activity;
        this.listener = listener;
        this.serverClientId = serverClientId;
        initClient();
    }

    /**
     * A null or unsuccessful result gives null, which onActivityResult reports as an error. The ID
     * token requested for serverClientId becomes authCode. Gender is set to -1, as the Facebook
     * parser does when no gender is present.
     */
    private UserInfo2 toUserInfo(GoogleSignInResult result) {
        if (null == result || !result.isSuccess()) {
            return null;
        }

        //获取用户信息
        GoogleSignInAccount account = result.getSignInAccount();
        String id = account.getId();
        String displayName = account.getDisplayName();
        String email = account.getEmail();
        String headUrl = null;
        if (account.getPhotoUrl() != null) {
            headUrl = account.getPhotoUrl().toString();
        }

        UserInfo2 userInfo = new UserInfo2();
        userInfo.setName(displayName);
        userInfo.setPicUrl(headUrl);
        userInfo.setGender(-1);
        userInfo.setAuthCode(account.getIdToken());
        return userInfo;
    }

    private void handleConnectionFailure(ConnectionResult connectionResult) {

        // Most cases of failure offer a resolution.
        if (connectionResult.hasResolution()) {
            try {
                // The resolution activity's outcome comes back through onActivityResult with
                // RESOLUTION_REQUEST_CODE.
                activity.startIntentSenderForResult(connectionResult.getResolution().getIntentSender(), RESOLUTION_REQUEST_CODE, null, 0, 0, 0);
                // Returning here skips the error report, because the outcome arrives later as an
                // activity result.
                return;
            } catch (IntentSender.SendIntentException e) {
                // There was an error with the resolution intent. Try again.
                startSignIn();
            }
        }

        // Reached when there is no resolution or it could not be launched.
        if (null != listener) {
            listener.onError("errorCode:" + connectionResult.getErrorCode() + ",errorMessage:" + connectionResult.getErrorMessage());
        }

    }

    private void startSignIn() {
        // After release both fields are null, so a late call is a no-op.
        if (null == activity || apiClient == null) return;
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        // 10000 is the code onActivityResult treats as a sign-in result.
        activity.startActivityForResult(signInIntent, 10000);
    }


    @Override
    public void release() {
        // stopAutoManage needs the same activity the client was registered with, so both
        // references must still be set.
        if (apiClient != null && activity != null) {
            apiClient.stopAutoManage(activity);
            apiClient.disconnect();
        }
        // listener is kept, so a sign-in result forwarded after release still reaches it.
        apiClient = null;
        activity = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESOLUTION_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Reconnects after the user fixed the problem; skipped if a connection is already
                // up or in progress.
                if (apiClient != null && !apiClient.isConnected() && !apiClient.isConnecting()) {
                    apiClient.connect();
                }
            } else if (null != listener) {
                listener.onError("google connection resolution failed, resultCode:" + resultCode);
            }
            return;
        }
        // LoginManager forwards every activity result, so codes belonging to other components are
        // ignored here.
        if (requestCode != 10000) {
            return;
        }
        // The client is single-use: once a result arrives it is disconnected and dropped.
        // LoginManager builds a new handler for each login.
        if (this.apiClient != null && this.apiClient.isConnected()) {
            apiClient.stopAutoManage(activity);
            apiClient.disconnect();
            apiClient = null;
        }
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (null != listener) {
            UserInfo2 userInfo = toUserInfo(result);
            if (null != userInfo) {
                listener.onSuccess(userInfo, 3);
            } else {
                listener.onError("google third urser is null");
            }
        }
    }

    @Override
    public void startLogin(Activity activity) {
        // Signing out a connected client first makes sign-in ask for an account again instead of
        // silently reusing the last one.
        if (this.apiClient != null && this.apiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(this.apiClient);
        }
        startSignIn();
    }

    /**
     * Unlike release, this keeps the apiClient and activity references and acts only while the
     * client is connected.
     */
    public void disconnect() {
        if (this.apiClient != null && this.apiClient.isConnected()) {
            this.apiClient.stopAutoManage(activity);
            this.apiClient.disconnect();
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. Otherwise it shows the error dialog,
     * for user-resolvable codes only, and returns false.
     */
    public boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(activity, result, 10000).show();
            }
            return false;
        }
        return true;
    }

    public void initClient() {
        // Asks for email, basic profile and an ID token whose audience is serverClientId;
        // toUserInfo stores that token as authCode.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestIdToken(serverClientId)
                .build();
        // Builds only once; later calls do nothing while a client exists.
        if (this.apiClient == null) {
            try {
                // enableAutoManage ties connect and disconnect to the activity lifecycle and
                // routes unresolved failures to handleConnectionFailure. It throws
                // IllegalStateException if the activity already auto-manages a client with the
                // same id, which the catch below reports.
                this.apiClient = new GoogleApiClient.Builder(this.activity)
                        .enableAutoManage(this.activity, new GoogleApiClient.OnConnectionFailedListener() {
                            @Override
                            public void onConnectionFailed(ConnectionResult connectionResult) {
                                handleConnectionFailure(connectionResult);
                            }
                        }).addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build();
            } catch (IllegalStateException e) {

                // The error always reaches the listener; the client stays null.
                GoogleLoginHandler.this.checkPlayServices(this.activity);
                this.listener.onError(e.getMessage());
            }
        }
    }

}
