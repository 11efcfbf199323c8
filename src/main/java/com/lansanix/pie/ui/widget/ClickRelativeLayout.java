package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout row that takes clicks as a whole.
 */
public class ClickRelativeLayout extends RelativeLayout {

    public ClickRelativeLayout(Context context) {
        this(context, null);
    }

    public ClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
