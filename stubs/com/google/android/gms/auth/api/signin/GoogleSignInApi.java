// Stand-in for Google Play services' GoogleSignInApi (Google Sign-In is not rebuilt here). The sign-in
// intent opens the stand-in SignInHubActivity carrying an account made up on this device: an id kept
// stable per device (in the app's preferences) and an ID token derived from it and the requested
// server client id, so the app's server sees the same account on every login. The result intent
// hands that account back.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.UUID;

public class GoogleSignInApi {
    static final String EXTRA_ID = "standin_google_id";
    static final String EXTRA_TOKEN = "standin_google_id_token";

    public Intent getSignInIntent(GoogleApiClient client) {
        Context context = client.getContext();
        SharedPreferences prefs = context.getSharedPreferences("standin_google", Context.MODE_PRIVATE);
        String id = prefs.getString("account_id", null);
        if (id == null) {
            id = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits() % 1000000000000000000L));
            prefs.edit().putString("account_id", id).apply();
        }
        GoogleSignInOptions options = client.getSignInOptions();
        String audience = options == null ? null : options.getServerClientId();
        Intent intent = new Intent(context, SignInHubActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TOKEN, "google-id-token-" + id + (audience == null ? "" : "-" + audience));
        return intent;
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return new GoogleSignInResult(null);
        }
        String id = data.getStringExtra(EXTRA_ID);
        return new GoogleSignInResult(new GoogleSignInAccount(id, "User " + id.substring(Math.max(0, id.length() - 6)),
                id + "@example.com", data.getStringExtra(EXTRA_TOKEN)));
    }

    public void signOut(GoogleApiClient client) {
    }
}
