/*
 * Writes a debug line under the tag PieDebug; null messages print as "null".
 */
package com.lansanix.pie.util;

import android.util.Log;

public class DebugLog {

    public static void log(String msg) {
        Log.d("PieDebug", String.valueOf(msg));
    }
}
