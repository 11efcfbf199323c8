/*
 * Logs through android.util.Log under the tag PIELog and applies String.format only when arguments
 * are given, so a bare % in msg is logged as written.
 */
package com.lansanix.sdk.config;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "PIELog";

    /** Logs msg, formatted with args when there are any. */
    public static void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    /**
     * Two strings pick this tag form over the varargs one.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    private static String format(String msg, Object[] args) {
        return args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }
}
