/*
 * Loads images from URLs, files and resource ids through the GlideApp request builder into
 * ImageViews or listener callbacks, applying blur, circle, rounded-corner or scale transforms on
 * the way. Most display methods take their request settings from the private getMyOptions
 * overloads: placeholder and error drawable, full disk caching and a crop mode. Some also add the
 * cross-fade from getMyTransitionOptions. The GIF methods attach a RequestListener to change the
 * loop count or signal readiness. downloadImg fetches a sized drawable by blocking on a Glide
 * future inside TaskExecutor.execute, and since the class has no fields, each call builds its own
 * request.
 */
package com.lansanix.sdk.imageload;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lansanix.pie.util.TaskExecutor;

import java.io.File;

/**
 * 图片加载
 */

public class ImageLoad {


    //清除图片内存（仅在主线程执行）
    public static boolean clearCacheMemory(Application application) {
        // Stays false when called off the main thread or when clearing throws, so callers can tell
        // whether memory was actually cleared.
        boolean resault = false;
        try {
            // Glide's clearMemory must run on the main thread, so the check skips the call
            // elsewhere instead of letting it fail.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                GlideApp.get(application).clearMemory();
                resault = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resault;
    }

    // 模糊处理
    public static void displayBlurImg(Context context, ImageView imageView, String imageUrl, int defaultImgId) {
        // Blur radius 200, with placeholder and error both set to defaultImgId; getMyOptions is
        // not used, so no crop mode or caching choice is added here.
        GlideApp.with(context)
                .load(imageUrl)
                .apply(GlideOptions.bitmapTransform(new BlurTransformation(200))
                        .placeholder(defaultImgId)
                        .error(defaultImgId))
                .into(imageView);
    }
    //本地图片,并模糊
    public static void displayBlurResource(Context context, ImageView imageView, final int fileRes, int defaultImgId) {
        // Resource ids get a lighter blur radius of 50 than the URL variant's 200.
        GlideApp.with(context).load(fileRes).apply(GlideOptions.bitmapTransform(new BlurTransformation(50)).placeholder(defaultImgId).error(defaultImgId)).into(imageView);
    }

    //本地照片,并模糊
    public static void displayBlurFile(Context context, ImageView imageView, final File fileRes, int defaultImgId) {
        // Same request as displayBlurResource, but the model is a File that Glide decodes from
        // disk.
        GlideApp.with(context).load(fileRes).apply(GlideOptions.bitmapTransform(new BlurTransformation(50)).placeholder(defaultImgId).error(defaultImgId)).into(imageView);
    }

    //下载图片加载模糊图片,并模糊
    public static void displayBlurImg2(Context context, String fileRes, final BitmapListener listener) {
        // SimpleTarget's no-argument form loads at original size, here with radius 23 and sampling
        // 10; the listener gets the blurred drawable only on success, and a failed load produces
        // no callback at all.
        GlideApp.with(context)
                .asDrawable()
                .load(fileRes)
                .apply(GlideOptions.bitmapTransform(new BlurTransformation(23, 10)))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        // A null listener still lets the load run; the result is simply dropped.
                        if (listener != null)
                            listener.getBitmap(resource);
                    }
                });
    }

    /**
     * 根据路径 加载图片
     */
    public static void displayImg(Context context, ImageView imageView, String imageUrl, int defaultImgId) {
        // Center-crops, with the shared placeholder, error and caching settings.
        GlideApp.with(context)
                .load(imageUrl)
                .apply(getMyOptions(defaultImgId))
                .into(imageView);
    }

    /**
     * 根据路径 加载图片 fitCenter
     */
    public static void displayNetworkImgFitCenter(Activity activityContext, ImageView imageView, String imageUrl, int defaultImgId) {
        // fitCenter after apply replaces the centerCrop from getMyOptions, because Glide keeps one
        // transformation per resource class and the later call wins.
        GlideApp.with(activityContext)
                .load(imageUrl)
                .apply(getMyOptions(defaultImgId))
                .fitCenter()
                .into(imageView);
    }

    /**
     * 根据路径 加载图片
     */
    public static void displayImg(Context context, ImageView imageView, String imageUrl, int defaultImgId, ImageView.ScaleType scaleType) {
        // The scale type picks the crop mode inside the second getMyOptions overload.
        GlideApp.with(context)
                .load(imageUrl)
                .apply(getMyOptions(defaultImgId,scaleType))
                .into(imageView);
    }

    /**
     * 根据路径 加载图片
     */
    public static void displayImg(Context context, ImageView imageView, String imageUrl) {
        // No options at all: no placeholder, no error image, and Glide's default caching and
        // scaling.
        GlideApp.with(context)
                .load(imageUrl)
                .into(imageView);
    }

    /**
     * 根据路径 加载本地图片
     */
    public static void displayLocalFile(Context context, ImageView imageView, int fileRes) {
        GlideApp.with(context).load(fileRes).into(imageView);
    }

    // 加载本地图片，设置默认图
    public static void displayImg(Context context, ImageView imageView, int fileRes,int defaultImgId) {
        // asBitmap decodes a still bitmap, so an animated resource shows only its first frame.
        GlideApp.with(context).asBitmap().load(fileRes).apply(getMyOptions(defaultImgId)).into(imageView);
    }


    /**
     * Receives the blurred drawable from displayBlurImg2.
     */
    public interface BitmapListener {
        void getBitmap(Drawable bitmap);
    }

    /**
     * 根据路径 加载图片
     */
    public static void displayAvaterImg(Context context, ImageView imageView, String imageUrl, int defaultImgId) {
        // transform replaces the centerCrop from getMyOptions, so GlideCircleWithBorder alone
        // shapes the bitmap, here with border width 1 and colour #eeeeee; the cross-fade runs from
        // placeholder to result.
        GlideApp.with(context)
                .load(imageUrl)
                .apply(getMyOptions(defaultImgId))
                .transition(getMyTransitionOptions())
                .transform(new GlideCircleWithBorder(context, 1, Color.parseColor("#eeeeee")))
                .into(imageView);
    }

    /**
     * 根据路径 加载图片
     */
    public static void displayAvaterImg(Context context, ImageView imageView, String imageUrl, int defaultImgId, int borderwidth) {
        // Same as the four-argument overload, but the caller chooses the border width and the
        // border is white.
        GlideApp.with(context)
                .load(imageUrl)
                .apply(getMyOptions(defaultImgId))
                .transition(getMyTransitionOptions())
                .transform(new GlideCircleWithBorder(context, borderwidth, Color.parseColor("#FFFFFF")))
                .into(imageView);
    }

    /**
     * 根据路径 加载图片
     */
    public static void displayAvaterImg(Context context, ImageView imageView, String imageUrl, int defaultImgId, int radius, int margin) {
        // CenterCrop runs before the rounding so the corners are cut on the already-cropped area;
        // radius and margin are applied to all four corners.
        GlideApp.with(context)
                .load(imageUrl)
                .apply(getMyOptions(defaultImgId))
                .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL))
                .into(imageView);
    }


    /**
     * 根据路径 加载圆形图片，且动画丢弃
     */
    public static void displayAvaterImg4(Context context, ImageView imageView, String imageUrl, int defaultImgId) {
        // Builds the same request as displaycircleImgNoAnim: circleCrop replaces the centerCrop
        // from getMyOptions, and no transition is set.
        GlideApp.with(context)
                .load(imageUrl)
                .apply(getMyOptions(defaultImgId))
                .circleCrop()
                .into(imageView);
    }

    /**
     * 根据路径 加载圆形图片，且动画丢弃
     */
    public static void displaycircleImgNoAnim(Context context, ImageView imageView, String imageUrl, int defaultImgId) {
        // Unlike displayAvaterImg, no transition options are added.
        GlideApp.with(context)
                .load(imageUrl)
                .apply(getMyOptions(defaultImgId))
                .circleCrop()
                .into(imageView);
    }

    /**
     * 加载图片配置
     */
    private static RequestOptions getMyOptions(int defaultImgId) {
        // ALL caches both the fetched data and the transformed result on disk, and memory caching
        // stays on.
        return new RequestOptions()
                .centerCrop()
                .placeholder(defaultImgId)
                .error(defaultImgId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false);
    }


    private static RequestOptions getMyOptions(int defaultImgId, ImageView.ScaleType mScaleType) {
        // Each call below changes this fresh, unlocked options object in place, so their returned
        // values need not be kept.
        RequestOptions options = new RequestOptions();
        options.placeholder(defaultImgId).error(defaultImgId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false);
        // Only three scale types get their own mode; FIT_XY, MATRIX or null all fall through to
        // centerCrop, so FIT_XY still crops rather than stretches.
        if (mScaleType == ImageView.ScaleType.CENTER_INSIDE) {
            options.centerInside();
        } else if (mScaleType == ImageView.ScaleType.CENTER_CROP) {
            options.centerCrop();
        } else if (mScaleType == ImageView.ScaleType.FIT_CENTER) {
            options.fitCenter();
        } else {
            options.centerCrop();
        }
        return options;
    }

    /**
     * 图片过渡动画配置
     */
    private static DrawableTransitionOptions getMyTransitionOptions() {
        // A new cross-fade on each call, fading from the placeholder to the loaded drawable.
        return new DrawableTransitionOptions() .crossFade();
    }


    /**
     * 动画结束回调
     */
    public interface IGifOverCallback {
        /**
         * Invoked by the GIF methods once the GIF resource is ready, not when playback ends.
         */
        void onOver();
    }

    public static void displayGif(Context context, ImageView imageView, int fileRes, final IGifOverCallback callback) {
        // RESOURCE caches the decoded GIF on disk; no placeholder or error image is set.
        GlideApp.with(context)
                .asGif()
                .load(fileRes)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false leaves Glide's normal failure handling in place; the
                        // callback is not invoked on failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null)
                            callback.onOver();
                        // Returning false hands the drawable on to the ImageView target as usual.
                        return false;
                    }
                }).into(imageView);
    }

    /**
     * 设置播放次数
     */
    public static void displayGif(Context context, ImageView imageView, int fileRes, final int number, int defaultImgId) {
        // The loop count applies only when number is positive, so number 3 plays three times,
        // while 0 or less keeps the GIF's own loop setting.
        GlideApp.with(context)
                .asGif()
                .load(fileRes)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        //通过这句代码就可以设置播放的次数
                        if (number > 0) {
                            //动图加载完成的时候 计算时间 决定了动图播放的次数
                            resource.getFrameIndex();
                            resource.setLoopCount(number);
                        }

                        // Playback is halted here; returning false then lets Glide pass the
                        // drawable to the ImageView target, which starts the animation.
                        resource.stop();
                        return false;
                    }
                })
                .apply(getMyOptions(defaultImgId))
                .fitCenter()
                .into(imageView);
    }

    /**
     * 动画结束回调 且设置播放次数
     */
    public static void displayGif(Context context, ImageView imageView, String fileRes, final int number, int defaultImgId, final IGifOverCallback callback) {
        // Same as the five-argument overload, but with a String model and a callback fired after
        // the loop count is set.
        GlideApp.with(context)
                .asGif()
                .load(fileRes)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        //通过这句代码就可以设置播放的次数
                        if (number > 0) {
                            //动图加载完成的时候 计算时间 决定了动图播放的次数
                            resource.getFrameIndex();
                            resource.setLoopCount(number);
                        }

                        resource.stop();
                        // The callback runs when the GIF is ready to show, so playback has not
                        // finished yet.
                        if (callback != null)
                            callback.onOver();
                        return false;
                    }
                })
                .apply(getMyOptions(defaultImgId))
                .fitCenter()
                .into(imageView);
    }


    /**
     * 圆角图片
     */
    public static void displayRoundImg(Context context, ImageView imageView, String fileRes, final int radius, final int defaultImgId) {
        // The leading centerCrop and the one from getMyOptions are replaced by transforms, leaving
        // CenterCrop followed by RoundedCorners with the given radius on all corners.
        GlideApp.with(context).load(fileRes).centerCrop().apply(getMyOptions(defaultImgId)).transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }

    //圆角图片
    public static void displayRoundImg(Context context, ImageView imageView, String fileRes, final int radius, final RoundedCornersTransformation.CornerType cornerType, final int defaultImgId) {
        // The radius applies only to the corners chosen by cornerType, with zero margin; the
        // cross-fade runs after the placeholder.
        GlideApp.with(context).load(fileRes).apply(getMyOptions(defaultImgId)).transition(getMyTransitionOptions()).transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornersTransformation(radius, 0, cornerType)).into(imageView);
    }

    //圆角图片 加载本地File
    public static void displayRoundImg(Context context, ImageView imageView, File fileRes, final int radius, final RoundedCornersTransformation.CornerType cornerType, final int defaultImgId) {
        // File-model variant of the overload above, with the same crop, rounding and fade.
        GlideApp.with(context).load(fileRes).apply(getMyOptions(defaultImgId)).transition(getMyTransitionOptions()).transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornersTransformation(radius, 0, cornerType)).into(imageView);
    }


    /**
     * Results of downloadImg; there, onFailure always receives -1.
     */
    public interface OnDownloadOkListener {
        void onFailure(int errorCode);

        void onResultOk(Drawable drawable);
    }


    public static void downloadImg(final Context context, final String imgUrl, final int mWidth, final int mHeight, final OnDownloadOkListener listener) {
        // The Thread object is handed to TaskExecutor.execute, and the listener is called on
        // whichever thread runs it.
        TaskExecutor.execute(new Thread() {
            @Override
            public void run() {
                super.run();
                Drawable drawable = null;
                try {
                    // get() blocks until the load at mWidth by mHeight completes; Glide rejects
                    // this call on the main thread, and that also ends in onFailure(-1).
                    drawable =
                            Glide.with(context).load(imgUrl).into(mWidth, mHeight).get();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any exception, including interruption or a failed load, leaves drawable null and
                // is reported as onFailure(-1).
                if (drawable != null) {
                    if (listener != null) {
                        listener.onResultOk(drawable);
                    }

                } else {
                    if (listener != null) {
                        listener.onFailure(-1);
                    }
                }
            }
        });
    }
}
