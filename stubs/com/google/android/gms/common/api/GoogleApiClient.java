// Stand-in for Google Play services' GoogleApiClient (Play services are not rebuilt here). An
// auto-managed client counts as connected from build() until disconnect(); a connection never fails.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final GoogleSignInOptions signInOptions;
    private boolean connected;

    private GoogleApiClient(Context context, GoogleSignInOptions signInOptions, boolean connected) {
        this.context = context;
        this.signInOptions = signInOptions;
        this.connected = connected;
    }

    public Context getContext() {
        return context;
    }

    public GoogleSignInOptions getSignInOptions() {
        return signInOptions;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Always false, because connect() here takes effect at once rather than asynchronously as in
     * Play services.
     */
    public boolean isConnecting() {
        return false;
    }

    public void connect() {
        connected = true;
    }

    /**
     * Empty here, so the client stays connected.
     */
    public void stopAutoManage(FragmentActivity activity) {
    }

    public void disconnect() {
        connected = false;
    }

    public static final class Builder {
        private final Context context;
        private GoogleSignInOptions signInOptions;
        private boolean autoManage;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The activity and listener are ignored; Play services ties connecting and disconnecting
         * to the activity's lifecycle.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            autoManage = true;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            if (options instanceof GoogleSignInOptions) signInOptions = (GoogleSignInOptions) options;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, signInOptions, autoManage);
        }
    }
}
