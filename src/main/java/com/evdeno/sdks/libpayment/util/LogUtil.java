/*
 * Writes error-level Android log lines, skipping them when logging is off or the message is null
 * or empty.
 */
package com.evdeno.sdks.libpayment.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

    public static String payChannel = "GOOGLE_PAY";

    // 开启调试日志
    private static boolean enabled = true;

    public static void logError(String tag, String msg) {
        if (!enabled) return;
        if (TextUtils.isEmpty(msg)) return;

        Log.e(tag, msg);
    }

}
