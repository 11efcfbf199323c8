package com.lansanix.pie.util;

/** Drops the activity references that process-wide helpers keep (StatusBarUtils). */
public class ActivityCleanUtil {

    public static void clean() {
        StatusBarUtils.getInstance().release();
    }

    public static void cleanUp() {
        clean();
    }
}
