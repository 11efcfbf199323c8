// Stand-in for Google Play services' GoogleSignInAccount (Google Sign-In is not rebuilt here).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String id, String displayName, String email, String idToken) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Always null here; Play services returns the account's profile photo URL when one exists.
     */
    public Uri getPhotoUrl() {
        return null;
    }

    public String getIdToken() {
        return idToken;
    }
}
