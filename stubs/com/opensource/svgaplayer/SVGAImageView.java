// Plain stand-in for the SVGAPlayer renderer (com.opensource.svgaplayer): an ImageView that plays
// nothing but runs the callbacks. Each loop lasts LOOP_MILLIS; after `loops` loops (0 = forever)
// onFinished is called.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    /**
     * Fixed here; the library's loop length follows the animation's frame count and frame rate.
     */
    private static final long LOOP_MILLIS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int loops;
    private SVGACallback callback;
    private boolean animating;
    private int loopsDone;

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            if (!animating) return;
            loopsDone++;
            // Called once per loop, with the loop count as the frame; the library reports every
            // frame.
            if (callback != null) callback.onStep(loopsDone, 1.0);
            if (loops > 0 && loopsDone >= loops) {
                animating = false;
                if (callback != null) callback.onFinished();
            } else {
                if (callback != null) callback.onRepeat();
                handler.postDelayed(this, LOOP_MILLIS);
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        handler.removeCallbacks(loopEnd);
        animating = true;
        loopsDone = 0;
        handler.postDelayed(loopEnd, LOOP_MILLIS);
    }

    public void pauseAnimation() {
        handler.removeCallbacks(loopEnd);
        animating = false;
        if (callback != null) callback.onPause();
    }

    public void stopAnimation() {
        handler.removeCallbacks(loopEnd);
        animating = false;
    }
}
