// Replacement for the AVLoadingIndicatorView library (com.wang.avi), written from the app's calls:
// a view that draws its Indicator and keeps it animating while the view is shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    /**
     * Null until setIndicator is called; the library starts with a ball-pulse indicator unless the
     * layout names another.
     */
    private Indicator indicator;
    private int indicatorColor = 0xFFFFFFFF;

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    /**
     * Layout attributes are ignored here; the library reads the indicator name, color and size
     * from them.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setIndicator(Indicator d) {
        if (indicator != null) {
            indicator.stop();
            indicator.setCallback(null);
        }
        indicator = d;
        indicator.setColor(indicatorColor);
        indicator.setCallback(this);
        indicator.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        updateAnimation();
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        if (indicator != null) indicator.setColor(color);
    }

    /** Shows the view; its indicator animates while it is shown (WaveRedView). */
    public void show() {
        // Shows at once; the library's show() waits a short delay before making the view visible.
        setVisibility(VISIBLE);
        updateAnimation();
    }

    private void updateAnimation() {
        if (indicator == null) return;
        if (isAttachedToWindow() && getVisibility() == VISIBLE) {
            indicator.start();
        } else {
            indicator.stop();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (indicator != null) {
            indicator.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicator != null) indicator.draw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (indicator != null) indicator.stop();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }
}
