/*
 * Sets up networking at app start: debug builds turn on Stetho, then the shared OkHttp client is
 * built right away instead of on the first request.
 */
package com.zenlenix.init;

import android.app.Application;

import com.facebook.stetho.Stetho;

import com.zenlenix.network.HttpManager;

public class NetInitializer {
    public static void init(Application application, boolean isDebug) {
        if (isDebug) {
            Stetho.initializeWithDefaults(application);
        }
        HttpManager.getInstance().getOkHttpClient();
    }
}
