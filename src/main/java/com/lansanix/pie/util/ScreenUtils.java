/*
 * Screen size in pixels from the context's display metrics, plus the status bar height from
 * StatusBarHelper.
 */
package com.lansanix.pie.util;

import android.content.Context;

import com.solvetec.topmessage.util.StatusBarHelper;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        // The display metrics of the resources follow the current configuration, so width and
        // height swap when the orientation changes.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarHelper.getStatusBarHeight(context);
    }
}
