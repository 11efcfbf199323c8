package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A clickable row: it takes the click itself.
 */
public class ClickRelativeLayout extends RelativeLayout {

    public ClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
