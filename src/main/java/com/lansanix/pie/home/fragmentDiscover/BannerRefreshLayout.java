/*
 * Keeps a sideways-scrolling child, such as a banner, usable inside a pull-to-refresh container.
 * On each move it compares horizontal travel with downward travel since the touch went down. The
 * refresh layout gets to decide on interception only when the drag is mostly downward. It also
 * registers itself as its own refresh listener and forwards each refresh to the RefreshListener
 * given to setRefreshListener.
 */
package com.lansanix.pie.home.fragmentDiscover;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * slove the betwwen touch event in the banner and refresh layout event conflict
 */

public class BannerRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Raw screen coordinates of the last ACTION_DOWN, read on every later move and reset to zero
     * on ACTION_UP.
     */
    float downY = 0;

    float downX = 0;

    private RefreshListener listener;

    public BannerRefreshLayout(Context context) {
        super(context);
    }

    public BannerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only instances inflated with attributes get this spinner color; the one-argument
        // constructor keeps SwipeRefreshLayout's defaults.
        setColorSchemeColors(Color.parseColor("#ff21cce3"));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                downX = ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a touch down at (100,200) moving to (130,210) gives dx 30 > dy 10, so
                // false leaves the gesture with the child. Moving to (105,260) gives dx 5 < dy 60,
                // so the parent may start a refresh. Any upward drag makes dy negative, so the
                // move returns false here.
                if (ev.getRawX() - downX > 0) {
                    if (ev.getRawX() - downX > ev.getRawY() - downY) {
                        return false;
                    } else {
                        return super.onInterceptTouchEvent(ev);
                    }
                } else {
                    if (downX - ev.getRawX() > ev.getRawY() - downY) {
                        return false;
                    } else {
                        return super.onInterceptTouchEvent(ev);
                    }
                }
            case MotionEvent.ACTION_UP:
                downY = 0;
                downX = 0;
                return super.onInterceptTouchEvent(ev);
            default:
                return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onRefresh() {
        if (listener != null) {
            listener.refresh();
        }
    }

    public void setRefreshListener(RefreshListener l) {
        if (l != null) {
            listener = l;
            setOnRefreshListener(this);
        }
    }

    public interface RefreshListener {
        void refresh();
    }
}
