/*
 * Glide bitmap transformation that crops an image to a centered circle and, when a width and color
 * were given, strokes a ring around it. circleCrop takes a square from the middle of the source
 * and paints it through a shader as a filled circle. It draws onto a pooled or new ARGB_8888
 * bitmap, then adds the border. updateDiskCacheKey folds the border width and color into the cache
 * key, so images with different borders are cached apart.
 */
package com.lansanix.sdk.imageload;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideCircleWithBorder extends BitmapTransformation {
        /** 空心圆的画笔*/
        private Paint mBorderPaint;
        /** 空心圆的宽度*/
        private float mBorderWidth;

        /**
         * Without border arguments, mBorderPaint stays null and mBorderWidth stays 0, so only the
         * circle is drawn.
         */
        public GlideCircleWithBorder(Context pContext) {
            super();
        }

        public GlideCircleWithBorder(Context pContext, int borderWidth, int borderColor) {
            super();
            // Uses the system display density, not the passed Context. For example, a 4dp width at
            // density 2.0 gives 8px, and halving that makes mBorderWidth 4.
            float density = Resources.getSystem().getDisplayMetrics().density;
            //把传进来的dp宽度转换成像素，再取一半
            mBorderWidth = borderWidth * density / 2;
            mBorderPaint = new Paint();
            mBorderPaint.setDither(true);
            mBorderPaint.setAntiAlias(true);
            mBorderPaint.setColor(borderColor);
            mBorderPaint.setStyle(Paint.Style.STROKE);//空心
            mBorderPaint.setStrokeWidth(mBorderWidth);//空心圆的宽度
        }

        @Override
        protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

            // outWidth and outHeight are ignored, so the output size depends only on the source.
            return circleCrop(pool, toTransform);
        }

        private Bitmap circleCrop(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            //取最小值
            int size = (int) (Math.min(source.getWidth(), source.getHeight()) - mBorderWidth / 2);
            // size is the shorter side minus half of mBorderWidth, truncated. For a 200x300 source
            // with mBorderWidth 4, size is 198, x is 1 and y is 51, which centers the square.
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);


            // Reuses a pooled bitmap of the same size and config when one is available.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader maps squared pixels one to one onto the canvas, so the circle of radius
            // size/2 shows the middle of the square.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            //画边框
            if (mBorderPaint != null) {
                //中心点
                float cx = (size / 2f);
                float cy = (size / 2f);
                //半径
                float radius = (size / 2f - mBorderWidth/2);
                // The stroke is centered on the path, so pulling the radius in by half the stroke
                // width keeps the whole ring inside the bitmap's edge.
                canvas.drawCircle(cx, cy, radius, mBorderPaint);
            }

            return result;
        }

        @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
            String key = getClass().getName() + ";" + mBorderWidth + ";"
                    + (mBorderPaint == null ? "none" : String.valueOf(mBorderPaint.getColor()));
            messageDigest.update(key.getBytes(java.nio.charset.Charset.forName("UTF-8")));
        }

        @Override
        public boolean equals(Object o) {

            return false;
        }

        @Override
        public int hashCode() {
            return 0;
        }
    }
