/*
 * Forwards each read and write unchanged to SharedPreferencesUtil, where the put methods map onto
 * its save methods. Reads come for String, boolean and int, while writes also cover long through
 * putLong.
 */
package com.lansanix.pie.util;

import android.content.Context;

import com.lansanix.im.utils.SharedPreferencesUtil;

/**
 * The app's preference calls over SharedPreferencesUtil's "share_data" file, so keys written here
 * (httpKeepAlive, crashTag, selfRoomId…) are the ones SharedPreferencesUtil reads, and back.
 */
public class PreferenceUtils {

    /**
     * The key and default value are handed to SharedPreferencesUtil unchanged, so what a missing
     * key returns is decided there.
     */
    public static String getString(Context context, String key, String defValue) {
        return SharedPreferencesUtil.getString(context, key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return SharedPreferencesUtil.getBoolean(context, key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return SharedPreferencesUtil.getInt(context, key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferencesUtil.saveString(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferencesUtil.saveBoolean(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferencesUtil.saveInt(context, key, value);
    }

    /**
     * The one setter here without a getter beside it, so a long it stores has to be read some
     * other way.
     */
    public static void putLong(Context context, String key, long value) {
        SharedPreferencesUtil.saveLong(context, key, value);
    }
}
