/*
 * Writes a point's content to the log, one call at a time under the class lock; the two-string
 * overload first wraps its arguments in a PiePoint.
 */
package com.lansanix.pie.business;

import com.lansanix.pie.jsonbean.PiePoint;
import com.lansanix.sdk.config.LogUtils;

public class PiePointLogger {

    public static synchronized void log(PiePoint piePoint) {
        LogUtils.i(piePoint.content);
    }

    public static void log(String channel, String impression) {
        PiePoint point = new PiePoint(channel, impression);
        log(point);
    }
}
