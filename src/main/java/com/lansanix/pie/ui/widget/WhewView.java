/*
 * Draws concentric rings, centred in the view, that grow from initialRadius to maxRadius and fade
 * out. start queues pulses through pulseRunnable; each pulse adds a Ring that stores only its
 * start time. onDraw derives each ring's radius and alpha from elapsed time, removes rings older
 * than duration and keeps redrawing every 10 ms while any remain. running only gates new pulses;
 * rings already added keep animating until they expire or clear is called.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.lansanix.pie.util.DensityUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WhewView extends View
{
    /**
     * Radius and alpha are recomputed from the wall clock on every draw. Example with the defaults
     * (1800 ms, 18 to 36 dp, linear): at 900 ms the fraction is 0.5, the radius 27 dp and the
     * alpha (int) 127.5 = 127.
     */
    private class Ring
    {
        private long startTime;

        Ring()
        {
            startTime = System.currentTimeMillis();
        }

        int getAlpha()
        {
            float fraction = (getRadius() - initialRadius) / (maxRadius - initialRadius);
            return (int) (255 - interpolator.getInterpolation(fraction) * 255);
        }

        float getRadius()
        {
            float fraction = 1.0f * (System.currentTimeMillis() - startTime) / duration;
            return initialRadius + interpolator.getInterpolation(fraction) * (maxRadius - initialRadius);
        }
    }
    private long duration = 1800;
    private Interpolator interpolator = new LinearInterpolator();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxRadius;
    private float initialRadius;
    private int ringIntervalMs = 600;
    private long lastRingTime;
    private List<Ring> rings = new ArrayList<>();
    private boolean running;

    private int ringCount = 3;

    /**
     * From ringCount 3, the first run raises it to 4 and adds a ring. The second raises it to 5,
     * adds a ring and clears running, and the third returns. So each start yields at most two
     * rings, ringIntervalMs apart.
     */
    private Runnable pulseRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (!running)
            {
                return;
            }

            ringCount++;
            addRing();

            postDelayed(pulseRunnable, ringIntervalMs);

            if (ringCount == 5)
            {
                running = false;
            }
        }
    };

    public WhewView(Context context)
    {
        super(context);
    }

    public WhewView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Radii and the default white colour are set only here, in the attribute constructor.
        maxRadius = DensityUtil.dpToPx(36);
        initialRadius = DensityUtil.dpToPx(18);

        paint.setColor(0xFFFFFFFF);
    }

    private void addRing()
    {
        long now = System.currentTimeMillis();
        // Skips the ring when the previous one is younger than ringIntervalMs.
        if (now - lastRingTime < ringIntervalMs)
        {
            return;
        }

        Ring ring = new Ring();
        rings.add(ring);
        invalidate();

        lastRingTime = now;
    }

    public void start()
    {
        if (running)
        {
            return;
        }

        // Runs the first pulse right away on the calling thread; later pulses come through
        // postDelayed.
        running = true;
        ringCount = 3;
        pulseRunnable.run();
    }

    /**
     * Only stops new pulses; rings already on screen finish their animation.
     */
    public void stop()
    {
        running = false;

    }

    public void clear()
    {
        running = false;
        rings.clear();
        invalidate();
    }

    /**
     * Cancel further request to render a pulse
     */
    public void cancelPulse() {
        if (pulseRunnable != null) {
            removeCallbacks(pulseRunnable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {

        Iterator<Ring> iterator = rings.iterator();
        while (iterator.hasNext())
        {

            Ring ring = iterator.next();
            float radius = ring.getRadius();
            // Rings past duration are dropped rather than drawn, so a radius beyond maxRadius is
            // never painted.
            if (System.currentTimeMillis() - ring.startTime < duration)
            {

                paint.setAlpha(ring.getAlpha());
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
            }
            else
            {
                iterator.remove();
            }
        }

        // Keeps the animation going about every 10 ms until the last ring expires.
        if (rings.size() > 0)
        {
            postInvalidateDelayed(10);
        }
    }


    public void setColor(int color)
    {
        paint.setColor(color);
    }

    public void setDuration(long duration)
    {
        this.duration = duration;
    }

    public void setInitialRadius(float initialRadius)
    {
        this.initialRadius = initialRadius;
    }

    public void setInterpolator(Interpolator interpolator)
    {
        this.interpolator = interpolator;

        if (this.interpolator == null)
        {
            this.interpolator = new LinearInterpolator();
        }
    }

    public void setMaxRadius(float maxRadius)
    {
        this.maxRadius = maxRadius;
    }

    /**
     * Interval in milliseconds between pulses; addRing also uses it as the minimum gap between
     * rings.
     */
    public void setSpeed(int speed)
    {
        this.ringIntervalMs = speed;
    }

    public void setStyle(Paint.Style style)
    {
        paint.setStyle(style);
    }
}
