/*
 * Holds shared static values for drawing hot tags: an enabled flag, a corner radius converted once
 * from 20dp to pixels, and fixed colors parsed from hex strings.
 */
package com.lansanix.pie.zzz.home.voice.hotViews.tagView;

import android.graphics.Color;

import com.lansanix.pie.util.DensityUtil;

/**
 * 热门标签依赖的一些样式变量
 */
public class HotTagStyle {

    public static boolean enabled = true;

    // Tag 外观
    public static final float cornerRadius = DensityUtil.dpToPx(20.0F);
    public static final int accentColor = Color.parseColor("#00BFFF");
    /**
     * The eight-digit form includes an alpha byte, so this mask is partly transparent.
     */
    public static final int maskColor = Color.parseColor("#88363636");
    public static final int textColor = Color.parseColor("#ffffff");
    public static final int borderColor = Color.parseColor("#ffffff");
    public static final int iconColor = Color.parseColor("#ffffff");

}
