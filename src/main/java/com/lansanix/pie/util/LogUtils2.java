/*
 * Thin wrappers over android.util.Log at three levels: log and logInfo write at info level, debug
 * and logDebug at debug level, and error and logError at error level.
 */
package com.lansanix.pie.util;

import android.util.Log;

/** The app's log calls, all under one tag. */
public class LogUtils2 {

    private static final String TAG = "PIELog";

    public static void logInfo(String msg) {
        // String.valueOf turns a null message into the text "null" rather than passing null on to
        // Log.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
