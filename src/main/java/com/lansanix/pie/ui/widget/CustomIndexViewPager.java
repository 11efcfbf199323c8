package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The game pager of GameInviteDialog: a plain ViewPager under its own name, used from layouts.
 */
public class CustomIndexViewPager extends ViewPager {

    public CustomIndexViewPager(Context context) {
        super(context);
    }

    public CustomIndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
