package com.lansanix.pie.util;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

/**
 * Click throttling (a click counts when the last allowed one is at least the interval ago) and
 * the immersive window flags that dialogs use.
 */
public class ClickUtils {

    private static final long INTERVAL = 500L;
    private static final Map<String, Long> LAST = new HashMap<>();

    /** True when this click may run: none was allowed under key within intervalMs. */
    public static synchronized boolean canClick(Context context, String key, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST.get(key);
        if (last != null && now - last < intervalMs) {
            return false;
        }
        LAST.put(key, now);
        return true;
    }

    public static boolean canClick() {
        return canClick(null, "", INTERVAL);
    }

    public static boolean isFastClick() {
        return canClick();
    }

    public static boolean isClickAllowed() {
        return canClick();
    }

    public static boolean isValidClick() {
        return canClick();
    }

    public static boolean isClickAllowed(Context context, String key, long intervalMs) {
        return canClick(context, key, intervalMs);
    }

    /** Hides the status and navigation bars of the window (sticky immersive). */
    public static void applyImmersive(Window window) {
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void applyImmersiveMode(Window window) {
        applyImmersive(window);
    }

    public static void hideSystemUi(Window window) {
        applyImmersive(window);
    }
}
