/*
 * Process-wide static holders for the app ID, channel name and engine type, all null until set.
 * AudioManager2 reads the engine type to pick an engine, and the Agora engine falls back to the
 * app ID here when its config has none.
 */
package com.dalravik.manager;

/**
 * 获取音视频必备的参数
 */
public class GlobalConfig {

    private static String appId;
    private static String channelName;
    private static String engineType;

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        GlobalConfig.appId = appId;
    }

    public static String getChannelName() {
        return channelName;
    }

    public static void setChannelName(String channelName) {
        GlobalConfig.channelName = channelName;
    }

    public static void setEngineType(String engineType){
        GlobalConfig.engineType = engineType;
    }

    public static String getEngineType() {
        return engineType;
    }

}
