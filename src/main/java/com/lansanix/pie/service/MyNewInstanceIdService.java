/*
 * Hands Firebase token refreshes straight to the AppsFlyer listener's own handling.
 */
package com.lansanix.pie.service;

import com.appsflyer.FirebaseInstanceIdListener;

public class MyNewInstanceIdService extends FirebaseInstanceIdListener {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
    }
}
