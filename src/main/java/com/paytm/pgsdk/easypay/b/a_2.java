/*
 * Listens for gestures on behalf of the browser fragment it is given, and reacts only to flings by
 * calling one of two methods on that fragment. Down, press and scroll events are left to other
 * handlers by returning false or doing nothing.
 */
package com.paytm.pgsdk.easypay.b;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.paytm.pgsdk.easypay.actions.EasypayBrowserFragment;

public class a_2 extends GestureDetector.SimpleOnGestureListener  {

    public EasypayBrowserFragment a;

    public a_2(EasypayBrowserFragment browserFragment) {
        this.a = browserFragment;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // An upward fling calls c(), every other fling calls b()
        if (e1.getY() > e2.getY()){
            // For example, a fling starting at y = 500 and ending at y = 200 moves upward and
            // lands here. Returning false below leaves the fling unconsumed.
            a.c();
        } else {
            a.b();
        }
        return false;
    }
}
