/*
 * On start, precomputes thirty drops from a Config, each with a random bitmap, column, delay and
 * height above the top edge. It then redraws about every 16 ms, moving each drop linearly from its
 * start height to the bottom over 2.5 s, and clears the drops and stops once none is waiting or
 * falling.
 */
package com.lansanix.pie.ui.widget.emotionrain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Lets the given emoticon bitmaps fall from the top of the view to its bottom once, each from a
 * random column and with a random delay.
 */
public class EmoticonRainView extends View {

    /**
     * Milliseconds each drop takes to fall; delays are drawn below half of this, so the whole rain
     * ends within 3.75 s of start.
     */
    private static final long FALL_TIME = 2500;
    private static final int DROPS = 30;

    private final Random random = new Random();
    private final List<float[]> drops = new ArrayList<>();
    private final List<Bitmap> dropBitmaps = new ArrayList<>();
    private long startTime;

    public EmoticonRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(final Config config) {
        if (getWidth() == 0) { // not laid out yet (the dialog was just shown): start once it is
            post(new Runnable() {
                @Override
                public void run() {
                    start(config);
                }
            });
            return;
        }
        // A new start replaces any rain still running; null or empty bitmaps leave the view blank.
        drops.clear();
        dropBitmaps.clear();
        if (config.bitmaps == null || config.bitmaps.isEmpty()) return;
        for (int i = 0; i < DROPS; i++) {
            Bitmap bitmap = config.bitmaps.get(random.nextInt(config.bitmaps.size()));
            // Kept at least 1 because Random.nextInt needs a positive bound; a bitmap wider than
            // the free width then always lands at marginX.
            int span = Math.max(1, getWidth() - bitmap.getWidth() - 2 * config.marginX);
            // x, start delay, top offset
            drops.add(new float[]{config.marginX + random.nextInt(span), random.nextInt((int) FALL_TIME / 2), -bitmap.getHeight() - random.nextInt(config.marginY + 1)});
            dropBitmaps.add(bitmap);
        }
        startTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drops.isEmpty()) return;
        long elapsed = System.currentTimeMillis() - startTime;
        // Stays true while any drop is still waiting (fraction below 0) or on screen; drops
        // already past the bottom are skipped.
        boolean falling = false;
        for (int i = 0; i < drops.size(); i++) {
            float[] drop = drops.get(i);
            float fraction = (elapsed - drop[1]) / FALL_TIME;
            if (fraction < 0 || fraction > 1) {
                falling |= fraction < 0;
                continue;
            }
            falling = true;
            // Linear path from drop[2] down to the view height: with height 1000 and a top offset
            // of -100, fraction 0.5 gives -100 + 1100 * 0.5 = 450.
            canvas.drawBitmap(dropBitmaps.get(i), drop[0], drop[2] + (getHeight() - drop[2]) * fraction, null);
        }
        if (falling) postInvalidateDelayed(16);
        else drops.clear();
    }

    public static class Config {
        List<Bitmap> bitmaps;
        int marginX;
        int marginY;

        /**
         * build returns the same Config the setters fill, so setters called after build still
         * change it.
         */
        public static class Builder {
            private final Config config = new Config();

            public Builder setBitmaps(List<Bitmap> bitmaps) {
                config.bitmaps = bitmaps;
                return this;
            }

            public Builder setMarginX(int marginX) {
                config.marginX = marginX;
                return this;
            }

            public Builder setMarginY(int marginY) {
                config.marginY = marginY;
                return this;
            }

            public Config build() {
                return config;
            }
        }
    }
}
