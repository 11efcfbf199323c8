/*
 * Converts dp values to pixels with TypedValue.applyDimension, using the display metrics of the
 * context from PiE.Companion.getPieContext().
 */
package com.lansanix.pie.util;

import android.content.Context;
import android.util.TypedValue;

import com.lansanix.pie.PiE;

public class DensityUtil {
    /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
    public static int dpToPx(float dpValue) { 
        // The int cast truncates: 3.5 dp at density 1.5 is 5.25 px and gives 5, while
        // dpToPixelsFloat keeps the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                PiE.Companion.getPieContext().getResources().getDisplayMetrics());
    }
    public static int dpToPx(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                PiE.Companion.getPieContext().getResources().getDisplayMetrics());
    }
    public static float  dpToPixelsFloat(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                PiE.Companion.getPieContext().getResources().getDisplayMetrics());
    }
}
