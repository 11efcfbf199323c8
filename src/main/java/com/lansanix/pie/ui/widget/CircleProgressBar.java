/*
 * Keeps a clamped percentage and draws it as a blue stroked arc centred in the view, starting at
 * twelve o'clock and sweeping clockwise; each setProgress call redraws.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws progress (0-100) as an arc over its background (the song rows' download button); 0 draws
 * no arc.
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#5D9CEC"));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress == 0) return;
        // An inset of half the stroke width keeps the whole stroke inside the centred square whose
        // side is min(width, height).
        float inset = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset, (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        // -90 degrees is twelve o'clock; progress 25 sweeps 360 * 25 / 100 = 90 degrees, and
        // useCenter false draws only the rim, not a wedge.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
