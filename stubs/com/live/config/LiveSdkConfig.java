// Stand-in for the live SDK's LiveSdkConfig (audio engine configuration, not rebuilt here): keeps the
// app key, app id and engine name the app sets.
package com.live.config;

public final class LiveSdkConfig {
    private static String appKey;
    private static String appId;
    private static String sdkName;

    private LiveSdkConfig() {
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setSdkName(String name) {
        sdkName = name;
    }
}
