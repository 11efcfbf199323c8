package com.lansanix.pie.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The bottom bar's badge: an unread count, or a plain dot.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the count, or hides the badge when there is none. */
    public void showNumber(int num) {
        setText(num > 99 ? "99+" : String.valueOf(num));
        setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    public void showDot(boolean show) {
        setText("");
        setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
