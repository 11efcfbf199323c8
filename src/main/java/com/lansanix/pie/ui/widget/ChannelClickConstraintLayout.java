package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

/**
 * The clickable area of an album item row.
 */
public class ChannelClickConstraintLayout extends ConstraintLayout {

    public ChannelClickConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
