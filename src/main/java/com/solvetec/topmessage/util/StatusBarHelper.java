package com.solvetec.topmessage.util;

import android.content.Context;

public class StatusBarHelper {

    /** The system status bar height in px, 0 when the platform has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
