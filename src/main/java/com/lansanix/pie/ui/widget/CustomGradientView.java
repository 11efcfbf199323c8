package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A background filled with a top-to-bottom gradient between two colours that the ranking pages
 * change while paging.
 */
public class CustomGradientView extends View {

    private final GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, 0});

    public CustomGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(drawable);
    }

    public void setGradientColors(int startColor, int endColor) {
        drawable.setColors(new int[]{startColor, endColor});
        invalidate();
    }
}
