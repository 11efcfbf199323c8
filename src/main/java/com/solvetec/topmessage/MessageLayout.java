package com.solvetec.topmessage;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

/**
 * Root of message_layout: a CoordinatorLayout, so the banner content can take a swipe-to-dismiss
 * behaviour. TopMessageView finds an earlier banner in the decor view by this type.
 */
public class MessageLayout extends CoordinatorLayout {

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
