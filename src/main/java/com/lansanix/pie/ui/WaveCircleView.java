package com.lansanix.pie.ui;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Circles that grow from the initial radius to the view's edge and fade out, a new one every
 * speed ms, while recording runs.
 */
public class WaveCircleView extends View {

    private static final long DURATION = 2000;
    private static final long SPEED = 500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> circles = new ArrayList<>();
    private float initialRadius;
    private TimeInterpolator interpolator;
    private boolean running;
    private long lastCreate;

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

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        if (!running) {
            running = true;
            invalidate();
        }
    }

    public void stop() {
        running = false;
        circles.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        if (running && now - lastCreate >= SPEED) {
            circles.add(now);
            lastCreate = now;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        int alpha = paint.getAlpha();
        for (int i = circles.size() - 1; i >= 0; i--) {
            float fraction = (now - circles.get(i)) / (float) DURATION;
            if (fraction >= 1f) {
                circles.remove(i);
                continue;
            }
            float value = interpolator == null ? fraction : interpolator.getInterpolation(fraction);
            paint.setAlpha((int) (255 * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, initialRadius + (maxRadius - initialRadius) * value, paint);
        }
        paint.setAlpha(alpha);
        if (running || !circles.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }
}
