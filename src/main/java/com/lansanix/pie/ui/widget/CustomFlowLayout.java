package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lansanix.pie.ui.widget.flowlayout.FlowLayout;

/**
 * The flow layout the profile's tag rows add their tag views to (a FlowLayout under the name the
 * profile screens and layouts use).
 */
public class CustomFlowLayout extends FlowLayout {

    public CustomFlowLayout(Context context) {
        super(context);
    }

    public CustomFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
