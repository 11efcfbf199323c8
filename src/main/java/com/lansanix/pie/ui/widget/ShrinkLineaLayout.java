/*
 * Makes a LinearLayout animate itself on touch. It plays a view_in animation when pressed and a
 * view_out animation on release or cancel. When setIsBigBtn is true it uses the _for_smallbut
 * variants of both. setState turns the animation off without changing the base touch handling.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.lansanix.pie.R;

public class ShrinkLineaLayout extends LinearLayout {
    private Context context;
    private boolean enabled = true;
    private boolean bigBtn = false;

    public ShrinkLineaLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public ShrinkLineaLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public ShrinkLineaLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call loads a fresh animation, forces it to 80 ms and keeps its end state, replacing any
     * animation already running.
     */
    private synchronized void playAnimation(int anim) {

        Animation animation = AnimationUtils.loadAnimation(context, anim);
        animation.setDuration(80);
        animation.setFillAfter(true);

        startAnimation(animation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handler runs first. Returning true for every event claims the whole gesture
        // once it reaches this layout's own handler.
        super.onTouchEvent(event);
        if (!enabled) {
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: //点击
                // With bigBtn true this picks view_in_for_smallbut, and the matching
                // view_out_for_smallbut on release.
                playAnimation(bigBtn ? R.anim.view_in_for_smallbut : R.anim.view_in);
                break;

            case MotionEvent.ACTION_UP://抬起
                if (bigBtn) {
                    playAnimation(R.anim.view_out_for_smallbut);
                } else {
                    playAnimation(R.anim.view_out);
                }
                break;

            case MotionEvent.ACTION_CANCEL: //取消
                if (bigBtn) {
                    playAnimation(R.anim.view_out_for_smallbut);
                } else {
                    playAnimation(R.anim.view_out);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setIsBigBtn(boolean bigBtn) {
        this.bigBtn = bigBtn;
    }

    public void setState(boolean enabled) {
        this.enabled = enabled;
    }
}
