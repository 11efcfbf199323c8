/*
 * Reads and writes single values in the private third_login_key preference file, choosing the
 * typed SharedPreferences call from the runtime class of the value or the default. Both methods
 * handle Integer, Boolean, String, Float and Long.
 */
package com.zenlenix.account;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    public static void put(Context ctx, String key, Object value) {
        if (null == ctx) {
            return;
        }
        // value must not be null, since its class name picks the setter; any other type writes
        // nothing, though commit still runs.
        String type = value.getClass().getSimpleName();
        SharedPreferences sp = ctx.getSharedPreferences(
                "third_login_key", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        if ("Integer".equals(type)) {
            edit.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            edit.putBoolean(key, (Boolean) value);
        } else if ("String".equals(type)) {
            edit.putString(key, (String) value);
        } else if ("Float".equals(type)) {
            edit.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            edit.putLong(key, (Long) value);
        }
        // commit writes synchronously on the calling thread, and its success result is ignored.
        edit.commit();
    }


    public static Object get(Context ctx, String key, Object defaultO) {
        // The default's class picks the getter, so the default must not be null, ctx must not be
        // null, and the stored type must match; an unsupported type returns null.
        String type = defaultO.getClass().getSimpleName();
        SharedPreferences sp = ctx.getSharedPreferences(
                "third_login_key", Context.MODE_PRIVATE);
        if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultO);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultO);
        } else if ("String".equals(type)) {
            return sp.getString(key, (String) defaultO);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultO);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultO);
        }
        return null;
    }
}
