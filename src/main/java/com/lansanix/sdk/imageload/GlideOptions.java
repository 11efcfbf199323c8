/*
 * RequestOptions subclass that narrows each chained setter's return type to GlideOptions, so a
 * chain keeps this type to its end. It also offers static factories that each set one option.
 * Every instance method calls the matching RequestOptions method and casts the result. The cast
 * relies on the superclass returning this object or a copy of its runtime type. Six no-argument
 * factories build their options once, lock them with autoClone and keep them in static fields for
 * reuse.
 */
package com.lansanix.sdk.imageload;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {
    /**
     * Each field holds the result of one zero-argument factory after that factory's first call,
     * and the same object is then returned to every later caller.
     */
    private static GlideOptions centerCropTransform2;
    private static GlideOptions centerInsideTransform1;
    private static GlideOptions circleCropTransform3;
    private static GlideOptions fitCenterTransform0;
    private static GlideOptions noAnimation5;
    private static GlideOptions noTransformation4;

    /**
     * Factories with parameters build a new instance on every call, so the result can be changed
     * freely without touching anyone else's options.
     */
    public static GlideOptions bitmapTransform(Transformation<Bitmap> transformation) {
        return (new GlideOptions()).transform(transformation);
    }

    public static GlideOptions centerCropTransform() {
        if(centerCropTransform2 == null) {
            // autoClone locks the shared instance. A later setter called on it works on a clone,
            // so no caller can alter the cached copy.
            centerCropTransform2 = (new GlideOptions()).centerCrop().autoClone();
        }

        return centerCropTransform2;
    }

    public static GlideOptions centerInsideTransform() {
        if(centerInsideTransform1 == null) {
            centerInsideTransform1 = (new GlideOptions()).centerInside().autoClone();
        }

        return centerInsideTransform1;
    }

    public static GlideOptions circleCropTransform() {
        // Crops to a circle using Glide's own transformation, which draws no border.
        if(circleCropTransform3 == null) {
            circleCropTransform3 = (new GlideOptions()).circleCrop().autoClone();
        }

        return circleCropTransform3;
    }

    /**
     * Restricts the request to decoding into the given resource class.
     */
    public static GlideOptions decodeTypeOf(Class<?> resourceClass) {
        return (new GlideOptions()).decode(resourceClass);
    }

    public static GlideOptions diskCacheStrategyOf(DiskCacheStrategy strategy) {
        return (new GlideOptions()).diskCacheStrategy(strategy);
    }

    public static GlideOptions downsampleOf(DownsampleStrategy strategy) {
        return (new GlideOptions()).downsample(strategy);
    }

    public static GlideOptions encodeFormatOf(android.graphics.Bitmap.CompressFormat compressFormat) {
        return (new GlideOptions()).encodeFormat(compressFormat);
    }

    /**
     * quality is the compression level, from 0 to 100, used when bitmaps are encoded for the disk
     * cache.
     */
    public static GlideOptions encodeQualityOf(int quality) {
        return (new GlideOptions()).encodeQuality(quality);
    }

    public static GlideOptions errorOf(int resourceId) {
        return (new GlideOptions()).error(resourceId);
    }

    public static GlideOptions errorOf(Drawable drawable) {
        return (new GlideOptions()).error(drawable);
    }

    /**
     * Scales the image to fit inside the target while keeping its aspect ratio.
     */
    public static GlideOptions fitCenterTransform() {
        if(fitCenterTransform0 == null) {
            fitCenterTransform0 = (new GlideOptions()).fitCenter().autoClone();
        }

        return fitCenterTransform0;
    }

    public static GlideOptions formatOf(DecodeFormat decodeFormat) {
        return (new GlideOptions()).format(decodeFormat);
    }

    /**
     * frameTime is in microseconds and picks which video frame is decoded.
     */
    public static GlideOptions frameOf(long frameTime) {
        return (new GlideOptions()).frame(frameTime);
    }

    public static GlideOptions noAnimation() {
        if(noAnimation5 == null) {
            noAnimation5 = (new GlideOptions()).dontAnimate().autoClone();
        }

        return noAnimation5;
    }

    /**
     * dontTransform clears any transformations set before it in the chain.
     */
    public static GlideOptions noTransformation() {
        if(noTransformation4 == null) {
            noTransformation4 = (new GlideOptions()).dontTransform().autoClone();
        }

        return noTransformation4;
    }

    /**
     * Sets any typed Option, for options that have no dedicated factory.
     */
    public static <T> GlideOptions option(Option<T> option, T value) {
        return (new GlideOptions()).set(option, value);
    }

    /**
     * Uses one value for both sides, so 100 requests a 100x100 load.
     */
    public static GlideOptions overrideOf(int size) {
        return (new GlideOptions()).override(size);
    }

    public static GlideOptions overrideOf(int width, int height) {
        return (new GlideOptions()).override(width, height);
    }

    public static GlideOptions placeholderOf(int resourceId) {
        return (new GlideOptions()).placeholder(resourceId);
    }

    public static GlideOptions placeholderOf(Drawable drawable) {
        return (new GlideOptions()).placeholder(drawable);
    }

    public static GlideOptions priorityOf(com.bumptech.glide.Priority priority) {
        return (new GlideOptions()).priority(priority);
    }

    public static GlideOptions signatureOf(Key key) {
        return (new GlideOptions()).signature(key);
    }

    /**
     * The multiplier scales the target size. For example, 0.5 on a 400x400 target loads at
     * 200x200.
     */
    public static GlideOptions sizeMultiplierOf(float multiplier) {
        return (new GlideOptions()).sizeMultiplier(multiplier);
    }

    public static GlideOptions skipMemoryCacheOf(boolean skip) {
        return (new GlideOptions()).skipMemoryCache(skip);
    }

    /**
     * The timeout is in milliseconds and applies to network loads.
     */
    public static GlideOptions timeoutOf(int timeout) {
        return (new GlideOptions()).timeout(timeout);
    }

    /**
     * Copies the options set in other into this one, so values from other win where both have a
     * setting.
     */
    public final GlideOptions apply(RequestOptions other) {
        return (GlideOptions)super.apply(other);
    }

    /**
     * After this, each setter returns a modified clone instead of changing this object.
     */
    public final GlideOptions autoClone() {
        return (GlideOptions)super.autoClone();
    }

    public final GlideOptions centerCrop() {
        return (GlideOptions)super.centerCrop();
    }

    public final GlideOptions centerInside() {
        return (GlideOptions)super.centerInside();
    }

    public final GlideOptions circleCrop() {
        return (GlideOptions)super.circleCrop();
    }

    /**
     * The returned copy is independent of this object and not locked, even when this object is
     * locked.
     */
    public final GlideOptions clone() {
        return (GlideOptions)super.clone();
    }

    public final GlideOptions decode(Class<?> resourceClass) {
        return (GlideOptions)super.decode(resourceClass);
    }

    /**
     * Keeps decoded bitmaps out of hardware memory for this request.
     */
    public final GlideOptions disallowHardwareConfig() {
        return (GlideOptions)super.disallowHardwareConfig();
    }

    public final GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideOptions)super.diskCacheStrategy(strategy);
    }

    /**
     * Shows the loaded image at once, with no transition animation.
     */
    public final GlideOptions dontAnimate() {
        return (GlideOptions)super.dontAnimate();
    }

    public final GlideOptions dontTransform() {
        return (GlideOptions)super.dontTransform();
    }

    public final GlideOptions downsample(DownsampleStrategy strategy) {
        return (GlideOptions)super.downsample(strategy);
    }

    public final GlideOptions encodeFormat(android.graphics.Bitmap.CompressFormat compressFormat) {
        return (GlideOptions)super.encodeFormat(compressFormat);
    }

    public final GlideOptions encodeQuality(int quality) {
        return (GlideOptions)super.encodeQuality(quality);
    }

    public final GlideOptions error(int resourceId) {
        return (GlideOptions)super.error(resourceId);
    }

    public final GlideOptions error(Drawable drawable) {
        return (GlideOptions)super.error(drawable);
    }

    /**
     * The fallback is shown when the model to load is null.
     */
    public final GlideOptions fallback(int resourceId) {
        return (GlideOptions)super.fallback(resourceId);
    }

    public final GlideOptions fallback(Drawable drawable) {
        return (GlideOptions)super.fallback(drawable);
    }

    public final GlideOptions fitCenter() {
        return (GlideOptions)super.fitCenter();
    }

    public final GlideOptions format(DecodeFormat decodeFormat) {
        return (GlideOptions)super.format(decodeFormat);
    }

    public final GlideOptions frame(long frameTime) {
        return (GlideOptions)super.frame(frameTime);
    }

    /**
     * After lock, any setter called on this object throws instead of changing it.
     */
    public final GlideOptions lock() {
        return (GlideOptions)super.lock();
    }

    /**
     * When true, the load fails instead of fetching from the source if the cache misses.
     */
    public final GlideOptions onlyRetrieveFromCache(boolean onlyFromCache) {
        return (GlideOptions)super.onlyRetrieveFromCache(onlyFromCache);
    }

    /**
     * The optional variants apply only to resource types that have a matching transformation and
     * pass any other type through unchanged.
     */
    public final GlideOptions optionalCenterCrop() {
        return (GlideOptions)super.optionalCenterCrop();
    }

    public final GlideOptions optionalCenterInside() {
        return (GlideOptions)super.optionalCenterInside();
    }

    public final GlideOptions optionalCircleCrop() {
        return (GlideOptions)super.optionalCircleCrop();
    }

    public final GlideOptions optionalFitCenter() {
        return (GlideOptions)super.optionalFitCenter();
    }

    public final GlideOptions optionalTransform(Transformation<Bitmap> transformation) {
        return (GlideOptions)super.optionalTransform(transformation);
    }

    public final <T> GlideOptions optionalTransform(Class<T> resourceClass, Transformation<T> transformation) {
        return (GlideOptions)super.optionalTransform(resourceClass, transformation);
    }

    /**
     * A single size sets both width and height to that value.
     */
    public final GlideOptions override(int size) {
        return (GlideOptions)super.override(size);
    }

    public final GlideOptions override(int width, int height) {
        return (GlideOptions)super.override(width, height);
    }

    public final GlideOptions placeholder(int resourceId) {
        return (GlideOptions)super.placeholder(resourceId);
    }

    public final GlideOptions placeholder(Drawable drawable) {
        return (GlideOptions)super.placeholder(drawable);
    }

    public final GlideOptions priority(com.bumptech.glide.Priority priority) {
        return (GlideOptions)super.priority(priority);
    }

    public final <T> GlideOptions set(Option<T> option, T value) {
        return (GlideOptions)super.set(option, value);
    }

    public final GlideOptions signature(Key key) {
        return (GlideOptions)super.signature(key);
    }

    public final GlideOptions sizeMultiplier(float multiplier) {
        return (GlideOptions)super.sizeMultiplier(multiplier);
    }

    public final GlideOptions skipMemoryCache(boolean skip) {
        return (GlideOptions)super.skipMemoryCache(skip);
    }

    /**
     * The theme is used when resolving drawable resources, such as placeholders and error images.
     */
    public final GlideOptions theme(android.content.res.Resources.Theme theme) {
        return (GlideOptions)super.theme(theme);
    }

    public final GlideOptions timeout(int timeout) {
        return (GlideOptions)super.timeout(timeout);
    }

    public final GlideOptions transform(Transformation<Bitmap> transformation) {
        return (GlideOptions)super.transform(transformation);
    }

    public final <T> GlideOptions transform(Class<T> resourceClass, Transformation<T> transformation) {
        return (GlideOptions)super.transform(resourceClass, transformation);
    }

    /**
     * The transformations are applied in the given order as one combined transformation.
     */
    @SafeVarargs
    public final GlideOptions transforms(Transformation<Bitmap>... transformations) {
        return (GlideOptions)super.transforms(transformations);
    }

    /**
     * Chooses the thread pool used for animated resources.
     */
    public final GlideOptions useAnimationPool(boolean useAnimationPool) {
        return (GlideOptions)super.useAnimationPool(useAnimationPool);
    }

    /**
     * Chooses the thread pool that fetches from the source, with no limit on its size.
     */
    public final GlideOptions useUnlimitedSourceGeneratorsPool(boolean useUnlimited) {
        return (GlideOptions)super.useUnlimitedSourceGeneratorsPool(useUnlimited);
    }
}
