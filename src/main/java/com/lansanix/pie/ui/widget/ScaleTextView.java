/*
 * Gives a TextView a short zoom animation on touch: zoom-in on down, and zoom-out on up or cancel,
 * with _for_bigbtn variants when setIsBigBtn is set. Unlike the image and button variants, it
 * applies no colour filter. The setEnabled override keeps the animation flag in step with the
 * view's enabled state.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lansanix.pie.R;

public class ScaleTextView extends TextView {
    private Context context;
    private boolean enabled = true;
    private boolean bigBtn = false;

    public ScaleTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public ScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The 80 ms duration replaces the resource's own, and fill-after holds the last frame until
     * the next animation starts.
     */
    private synchronized void playAnimation(int anim) {

        Animation animation = AnimationUtils.loadAnimation(context, anim);
        animation.setDuration(80);
        animation.setFillAfter(true);

        startAnimation(animation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Base handling runs before the flag check, and every event is consumed by returning true.
        super.onTouchEvent(event);
        if (!enabled) {
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: //点击
                playAnimation(bigBtn ? R.anim.zoom_in_for_bigbtn : R.anim.zoom_in);
                break;

            case MotionEvent.ACTION_UP://抬起
                if (bigBtn) {
                    playAnimation(R.anim.zoom_out_for_bigbtn);
                } else {
                    playAnimation(R.anim.zoom_out);
                }
                break;

            case MotionEvent.ACTION_CANCEL: //取消
                if (bigBtn) {
                    playAnimation(R.anim.zoom_out_for_bigbtn);
                } else {
                    playAnimation(R.anim.zoom_out);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // setEnabled(false) therefore also stops the zoom feedback, while setState alone changes
        // only the feedback.
        super.setEnabled(enabled);
        setState(enabled);
    }

    public void setIsBigBtn(boolean bigBtn) {
        this.bigBtn = bigBtn;
    }

    public void setState(boolean enabled) {
        this.enabled = enabled;
    }
}
