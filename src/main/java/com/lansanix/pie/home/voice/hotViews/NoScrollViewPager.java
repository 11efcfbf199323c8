/*
 * A ViewPager whose swiping is off by default: while noScroll is true, both touch hooks return
 * false, so drags are neither intercepted nor used to move pages, and setNoScroll(false) brings
 * normal swiping back. setScrollDuration swaps the pager's private scroller for a
 * FixedDurationScroller through reflection, so later animated page changes run over the given
 * time.
 */
package com.lansanix.pie.home.voice.hotViews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.reflect.Field;

/**
 * 禁止scroll的viewpager
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Starts true, so a freshly built pager ignores swipes until setNoScroll(false) is called.
     */
    private boolean noScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 自定义过度时间
     */
    public void setScrollDuration(int duration) {
        try {
            // Depends on ViewPager keeping its scroller in a private field named mScroller; if the
            // lookup or the write fails, the exception is only printed and the existing scroller
            // stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(getContext());
            field.set(this, scroller);
            scroller.setDuration(duration);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets the gesture go to child views and parents instead of turning pages.
        if (noScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
