/*
 * Gives an ImageView the same press feedback as the button variant. Touch down darkens the
 * background drawable and plays a zoom-in animation; up or cancel restores it and plays a
 * zoom-out. The bigBtn flag selects the _for_bigbtn animations, and setState turns off only the
 * feedback. Animations last 80 ms and keep their end frame, so the pressed scale holds until
 * release.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lansanix.pie.R;

public class ScaleImage extends ImageView {
    private Context context;
    private boolean enabled = true;
    private boolean bigBtn = false;

    public ScaleImage(Context context) {
        this(context, null);
        this.context = context;
    }

    public ScaleImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public ScaleImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the background drawable is filtered; the image content keeps its own colours.
     */
    private synchronized void playAnimation(int anim) {
        if (anim == R.anim.zoom_out || anim == R.anim.zoom_out_for_bigbtn) {
            //还原颜色
            float[] colorMatrix = {
                    1, 0, 0, 0, 0,
                    0, 1, 0, 0, 0,
                    0, 0, 1, 0, 0,
                    0, 0, 0, 1, 0};
            Drawable drawable = getBackground();
            if (drawable != null) {
                drawable.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                setBackground(drawable);
            }
        } else if (anim == R.anim.zoom_in
                || anim == R.anim.zoom_in_for_bigbtn) {
            // Subtracting 26 from each colour channel darkens by about a tenth of the 0 to 255
            // range; an RGB of (26, 26, 26) turns black.
            float[] colorMatrix = {
                    1, 0, 0, 0, -26,
                    0, 1, 0, 0, -26,
                    0, 0, 1, 0, -26,
                    0, 0, 0, 1, 0
            };

            Drawable drawable = getBackground();
            if (drawable != null) {
                drawable.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                setBackground(drawable);
            }
        }

        Animation animation = AnimationUtils.loadAnimation(context, anim);
        animation.setDuration(80);
        // Fill-after keeps the zoomed scale once the 80 ms animation ends, instead of snapping
        // back.
        animation.setFillAfter(true);

        startAnimation(animation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs even when the feedback is off, so click listeners still fire. True is
        // returned for every event, so the view keeps receiving the whole gesture.
        super.onTouchEvent(event);
        if (!enabled) {
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: //点击
                // DOWN always darkens and zooms in, and UP and CANCEL both undo it, so an aborted
                // gesture does not leave the pressed look behind.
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

    public void setIsBigBtn(boolean bigBtn) {
        this.bigBtn = bigBtn;
    }

    public void setState(boolean enabled) {
        this.enabled = enabled;
    }
}
