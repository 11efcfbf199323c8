/*
 * Reports connectivity through the ConnectivityManager of the application context that PiE
 * provides.
 */
package com.lansanix.pie.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lansanix.pie.PiE;

public class NetworkUtils {

    /** True when the active network is connected. */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) PiE.Companion.getPieContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network are both treated as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
