package com.lansanix.pie.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solvetec.topmessage.util.StatusBarHelper;

/** Status bar colour, icon tone and padding. */
public class StatusBarUtil {

    /** Colours the status bar with color darkened by alpha (0 = as is, 255 = black). */
    public static void setColor(Activity activity, int color, int alpha) {
        setStatusBarColor(activity, darken(color, alpha));
    }

    public static void setStatusBarColorWithAlpha(Activity activity, int color, int alpha) {
        setStatusBarColor(activity, darken(color, alpha));
    }

    /** Colours the status bar; a light colour gets dark icons (API 23+). */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        setDarkIcons(activity, isLight(color));
    }

    /** MIUI: dark status bar icons when dark is true. */
    public static void setMiuiStatusBar(boolean dark, Activity activity) {
        setDarkIcons(activity, dark);
    }

    /** Flyme: dark status bar icons. */
    public static void setFlymeStatusBar(Activity activity, int flag) {
        setDarkIcons(activity, true);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarHelper.getStatusBarHeight(context);
    }

    /** Moves view's content below the status bar. */
    public static void addStatusBarPadding(Activity activity, View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Transparent status bar with the content drawn under it. */
    public static void apply(Activity activity) {
        StatusBarUtils.getInstance().applyTransparentStatusBar(activity);
    }

    private static void setDarkIcons(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static boolean isLight(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 186;
    }

    private static int darken(int color, int alpha) {
        float a = 1 - alpha / 255f;
        return Color.rgb((int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a));
    }
}
