/*
 * Clips a bitmap to a rounded rectangle for Glide. transform paints the source through a clamped
 * shader onto a pooled bitmap of the source's own size, so outWidth and outHeight do not change
 * the result. id() builds one string from radius, margin and cornerType, and equals, hashCode and
 * updateDiskCacheKey all derive from it. Transformations with equal values therefore share memory
 * and disk cache entries.
 */
package com.lansanix.sdk.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Rounds the corners of a bitmap with the given radius, inset by margin px. */
public class RoundCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        ALL
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // The result needs alpha so that the cut corners and the margin can be transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader is not shifted, so margin crops the image rather than moving it. A 100x80
        // bitmap with margin 4 is drawn in (4, 4, 96, 76), with each pixel at its own position.
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return result;
    }

    private String id() {
        return "RoundCornersTransformation(radius=" + radius + ", margin=" + margin + ", type=" + cornerType + ")";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(id().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornersTransformation && id().equals(((RoundCornersTransformation) o).id());
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }
}
