/*
 * A self-driven animation. While running, the creator runnable reposts itself every SPEED ms and
 * adds a start timestamp to waves. onDraw turns each timestamp's age into a radius and an alpha
 * and drops timestamps older than DURATION. It redraws about every 16 ms while any remain. stop
 * clears everything at once.
 */
package com.lansanix.pie.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripples around the record button while recording: from start() until stop() a new circle leaves
 * the initial radius every speed ms and grows to the view's edge over duration ms, fading out.
 */
public class WaveCircleView extends View {
    /**
     * Each wave lives 2000 ms, and with a new one every 500 ms, up to four circles are visible at
     * a time.
     */
    private static final long DURATION = 2000;
    private static final long SPEED = 500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Creation times in ms, oldest first; the radius and alpha of each circle are derived from
     * these at draw time.
     */
    private final List<Long> waves = new ArrayList<>();
    private float initialRadius;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;
    private long lastCreate;

    private final Runnable creator = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            newWave();
            postDelayed(this, SPEED);
        }
    };

    public WaveCircleView(Context context) {
        super(context);
    }

    public WaveCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitialRadius(float radius) {
        initialRadius = radius;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        // The guard keeps a second start from launching a second creator chain, which would double
        // the wave rate.
        if (running) return;
        running = true;
        // Runs once right away, so the first wave appears without waiting SPEED ms.
        creator.run();
    }

    public void stop() {
        running = false;
        // Removes the pending repost, so no wave is added after stop.
        removeCallbacks(creator);
        waves.clear();
        invalidate();
    }

    private void newWave() {
        long now = System.currentTimeMillis();
        // lastCreate survives stop, so a start within 500 ms of the last wave skips its immediate
        // wave, and the next one comes on the following tick.
        if (now - lastCreate < SPEED) return;
        waves.add(now);
        lastCreate = now;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circles grow to half the smaller side: a 200×300 view gives a maximum radius of 100.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        int alpha = paint.getAlpha();
        long now = System.currentTimeMillis();
        Iterator<Long> it = waves.iterator();
        while (it.hasNext()) {
            // The fraction is 0 at birth and 1 at DURATION. A 500 ms old wave gives 0.25, with a
            // linear interpolator a radius a quarter of the way out, and an alpha of 191 (255 ×
            // 0.75).
            float fraction = (now - it.next()) / (float) DURATION;
            if (fraction >= 1f) {
                it.remove();
                continue;
            }
            float radius = initialRadius + interpolator.getInterpolation(fraction) * (maxRadius - initialRadius);
            paint.setAlpha((int) (255 * (1f - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
        // Restores the alpha read before the loop, so the per-wave alpha does not carry into the
        // next frame.
        paint.setAlpha(alpha);
        // Once the last wave expires the view stops redrawing, until newWave invalidates it again.
        if (!waves.isEmpty()) postInvalidateDelayed(16);
    }
}
