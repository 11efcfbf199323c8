// Stand-in for AppsFlyer's FirebaseInstanceIdListener (AppsFlyer analytics is not rebuilt here):
// a token refresh is not reported anywhere.
package com.appsflyer;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIdListener extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
    }
}
