/*
 * A Drawable that paints a rounded rectangle or a circle, filled with one color or a horizontal
 * gradient, over a drop shadow made with a Paint shadow layer. setBounds shrinks the shape inside
 * the drawable's bounds by the shadow radius and shifts it against the offset, leaving room for
 * the shadow. draw fills the shape with shadowPaint and then with fillPaint. applyShadow builds
 * one through Builder and sets it as a view's background.
 */
package com.lansanix.pie.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class ShadowDrawable extends Drawable {
    private Paint shadowPaint;
    private Paint fillPaint;
    private RectF bounds;

    // 1 draws a rounded rect, anything else a circle
    private int shape;
    private int[] colors;
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;
    private int cornerRadius;

    private ShadowDrawable(int shape, int[] colors, int cornerRadius, int shadowColor, int shadowRadius, int dx, int dy) {
        this.shape = shape;
        this.colors = colors;
        this.cornerRadius = cornerRadius;
        this.shadowRadius = shadowRadius;
        this.shadowDx = dx;
        this.shadowDy = dy;

        this.shadowPaint = new Paint();
        // The shadow paint's own color is transparent, so it adds only its shadow layer.
        this.shadowPaint.setColor(Color.TRANSPARENT);
        this.shadowPaint.setAntiAlias(true);
        this.shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        this.shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
    }

    /**
     * @param shapeRadius     corner radius of the rounded rect
     * @param colors          the fill color
     * @param shadowColor     shadow color
     * @param shadowRadius    shadow radius
     * @param dx              x-axis offset from origin
     * @param dy              y-axis offset from origin
     */
    public static void applyShadow(View view, int[] colors, int shapeRadius, int shadowColor, int shadowRadius,
                                   int dx, int dy) {
        ShadowDrawable shadowDrawable = new Builder()
                .setColors(colors)
                .setShapeRadius(shapeRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setDx(dx)
                .setDy(dy)
                .build();

        // The view is switched to a software layer before the shadow-layer drawable is set as its
        // background.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, shadowDrawable);
    }

    @Override
    public void draw(Canvas canvas) {
        // The fill is set up again on every draw. One color gives a solid fill, while two or more
        // give a left-to-right gradient with the colors evenly spaced, because both end points use
        // the same y.
        if (this.colors != null) {
            if (this.colors.length == 1) {
                this.fillPaint.setColor(this.colors[0]);
            } else {
                this.fillPaint.setShader(new LinearGradient(bounds.left, bounds.height() / 2, bounds.right, bounds.height() / 2,
                        colors, null, Shader.TileMode.CLAMP));
            }
        }

        if (this.shape == 1) {
            canvas.drawRoundRect(bounds, this.cornerRadius, this.cornerRadius, this.shadowPaint);
            canvas.drawRoundRect(bounds, this.cornerRadius, this.cornerRadius, this.fillPaint);
        } else {
            // The circle's radius is half the smaller side, so 200 by 100 bounds give radius 50 at
            // the centre.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2,
                    this.shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2,
                    this.fillPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the color filter are applied to the shadow paint only, so the fill does not
        // change.
        this.shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // draw reads this rectangle, so setBounds must run before the first draw. For bounds (0,
        // 0, 200, 100), shadowRadius 18, dx 0 and dy 4, the shape becomes (18, 14, 182, 78), moved
        // up 4 so the shadow has room below.
        this.bounds = new RectF(left + shadowRadius - shadowDx, top + shadowRadius - shadowDy, right - shadowRadius - shadowDx,
                bottom - shadowRadius - shadowDy);
    }

    public static class Builder {
        /**
         * The Builder has no setter for shape, so every drawable it builds is a rounded rectangle.
         */
        private int shape = 1;
        private int[] colors;
        /**
         * By default the shadow is black at alpha 0x4d, about 30% opacity, with an 18-pixel blur.
         */
        private int shadowColor = Color.parseColor("#4d000000");
        private int shadowRadius = 18;
        private int dx = 0;
        private int dy = 0;
        private int radius = 12;

        public Builder() {
            // The default fill is transparent, so unless setColors is called only the shadow
            // shows.
            colors = new int[] {Color.TRANSPARENT};
        }

        /**
         * Sets the corner radius of the rounded rect.
         */
        public Builder setShapeRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setColors(int[] colors) {
            this.colors = colors;
            return this;
        }

        public ShadowDrawable build() {
            return new ShadowDrawable(shape, colors, radius, shadowColor, shadowRadius, dx, dy);
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setDx(int offsetX) {
            this.dx = offsetX;
            return this;
        }

        public Builder setDy(int offsetY) {
            this.dy = offsetY;
            return this;
        }
    }
}
