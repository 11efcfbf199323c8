/*
 * This lazily created singleton lets an activity's content draw under the status bar, with
 * settings chosen per API level. applyTransparentStatusBar keeps the activity in the shared
 * instance until release clears it, so release should follow when that activity is destroyed.
 */
package com.lansanix.pie.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile StatusBarUtils instance;
    private Activity activity;

    private StatusBarUtils() {
    }

    public static StatusBarUtils getInstance() {
        if (instance == null) {
            synchronized (StatusBarUtils.class) {
                if (instance == null) {
                    instance = new StatusBarUtils();
                }
            }
        }
        return instance;
    }

    public void applyTransparentStatusBar(Activity activity) {
        this.activity = activity;
        Window window = activity.getWindow();

        // Android 6.0+：透明状态栏，浅色状态栏图标
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lays content out under the status bar, and LIGHT_STATUS_BAR asks
            // for dark icons.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // Android 5.0 ~ 5.1：半透明黑色状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 0x80000000 is black at about half opacity.
            window.setStatusBarColor(0x80000000);
        }

        // Android 4.4 ~ 4.x：铺满状态栏区域
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no setStatusBarColor, so the translucent flag is the only option here.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    // 释放持有的 Activity 引用
    public void release() {
        if (activity != null) activity = null;
    }
}
