/*
 * These static helpers load remote images, resources and GIFs into ImageViews, mostly by
 * delegating to ImageLoad with a placeholder drawable, and once through GlideApp directly. Many of
 * them first pass the URL through addSizeSuffix to request a sized copy. They differ in shape,
 * placeholder and the handling of an empty URL: some show the default avatar at once, and others
 * return and leave whatever the view already shows. Most calls use the application context from
 * PiE rather than the caller's context.
 */
package com.lansanix.pie.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.sdk.imageload.GlideApp;
import com.lansanix.sdk.imageload.GlideCircleWithBorder;
import com.lansanix.sdk.imageload.ImageLoad;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.eltetia.libcommon.component.webview.utils.AppUtils;

/**
 * @title 图片处理工具封装
 */

public class ImageUtils {

    /**
     * 过渡动画
     */
    private static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions createTransition() {
        // This gives the Glide request a cross-fade from the placeholder to the loaded image.
        return new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade();
    }

    /**
     * 为图片添加尺寸后缀（如：xxx.jpg -> xxx_144x144.jpg）
     */
    public static String addSizeSuffix(String url, int width, int height) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(url)) return url;

        // The last dot marks the extension, so p/x.y.png with 50 and 60 becomes p/x.y_50x60.png; a
        // URL with no dot is returned as is.
        int dotIndex = url.lastIndexOf(".");
        if (dotIndex < 0) return url;

        String lastUrl = url.substring(0, dotIndex);
        String hz = url.substring(dotIndex);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(lastUrl);
        stringBuffer.append("_");
        stringBuffer.append(width);
        stringBuffer.append("x");
        stringBuffer.append(height);
        stringBuffer.append(hz);

        return stringBuffer.toString();
    }

    /**
     * 加载圆形头像（默认头像为 ic_default_avater）
     */
    public static void displayCircleAvatar(Context context, ImageView imageView, String url) {
        // An empty URL sets the default avatar directly and starts no request.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.ic_default_avater);
            return;
        }

        String sizedUrl = addSizeSuffix(url, 144, 144);
        // The context parameter is not used here; Glide is bound to the application context, and
        // the image is circle-cropped with a border width of 0 in 40 percent white.
        GlideApp.with(PiE.Companion.getPieContext())
                .load(sizedUrl)
                .transition(createTransition())
                .transform(new GlideCircleWithBorder(PiE.Companion.getPieContext(), 0, Color.parseColor("#66FFFFFF")))
                .into(imageView);
    }

    /**
     * 显示带尺寸的头像，如果 Activity 已结束则不加载。
     * 参数说明：
     * @param context 确保 Activity 未销毁
     * @param imageView 目标 ImageView
     * @param url 图片地址
     * @param defaultRes 未使用
     * @param size 拼接到地址后缀的尺寸
     */
    public static void displayAvatarWithSize(Context context, ImageView imageView, String url, int defaultRes, int size) {
        // A finished activity returns before the view is touched, so no request starts for a
        // closing screen.
        if (AppUtils.activityIsFinish(context)) return;

        if (isEmptyUrl(url)) {
            imageView.setImageResource(R.drawable.ic_default_avater);
            return;
        }

        String realUrl = addSizeSuffix(url, size, size);
        ImageLoad.displayAvaterImg(context, imageView, realUrl, R.drawable.ic_default_avater);
    }

    /**
     * 下载图片
     */
    public static void downloadImage(Context context, String url, int size, ImageLoad.OnDownloadOkListener downloadOkListener) {
        // A null context returns without calling the listener.
        if(context == null){
            return;
        }
        // bg_default_pic_img is passed as the placeholder, and size is forwarded unchanged.
        ImageLoad.downloadImg(context, url, size, R.drawable.bg_default_pic_img, downloadOkListener);
    }

    /**
     * 加载默认资源图片（本地资源），占位图为 icon_user_center_def
     */
    public static void displayDefaultImage(ImageView imageView, int resId) {
        // resId is a drawable resource, loaded through ImageLoad with icon_user_center_def as the
        // placeholder.
        ImageLoad.displayImg(PiE.Companion.getPieContext(), imageView, resId, R.drawable.icon_user_center_def);
    }

    /**
     * 加载 GIF 并监听播放完成
     */
    public static void displayGifWithCallback(ImageView imageView, int defaultRes, String gifUrl, ImageLoad.IGifOverCallback callback) {
        ImageLoad.displayGif(PiE.Companion.getPieContext(), imageView, gifUrl, 0, defaultRes, callback);
    }

    /**
     * 加载图片，默认占位 icon_user_center_def
     */
    public static void displayImageWithDefault(ImageView imageView, String url) {
        // Here, and in the other methods that only return, an empty URL leaves the view's previous
        // image in place, which matters when views are recycled.
        if (isEmptyUrl(url)) return;
        String realUrl = addSizeSuffix(url, 144, 144);
        ImageLoad.displayImg(PiE.Companion.getPieContext(), imageView, realUrl, R.drawable.icon_user_center_def);
    }


    /**
     * 显示 GIF（使用 user_center_bg 占位），可监听播放完毕回调
     */
    public static void displayGifImage(ImageView imageView, String gifUrl, ImageLoad.IGifOverCallback callback) {
        // This works like displayGifWithCallback with the placeholder fixed to user_center_bg.
        ImageLoad.displayGif(PiE.Companion.getPieContext(), imageView, gifUrl, 0, R.drawable.user_center_bg, callback);
    }

    /**
     * 加载图片并设置 ScaleType
     */
    public static void displayScaledImage(ImageView imageView, String url, ImageView.ScaleType scaleType) {
        if (isEmptyUrl(url)) return;

        // The URL is loaded as given with no size suffix, and scaleType is handed to ImageLoad.
        ImageLoad.displayImg(PiE.Companion.getPieContext(), imageView, url, R.drawable.icon_user_center_def, scaleType);
    }

    /**
     * 显示图片，空地址则不处理
     */
    public static void displayImage(ImageView imageView, String url, int defaultRes) {
        if (isEmptyUrl(url)) return;

        // defaultRes is used only as the loading placeholder, because an empty URL returns first.
        ImageLoad.displayImg(PiE.Companion.getPieContext(), imageView, url, defaultRes);
    }

    /**
     * 显示图片，使用尺寸后缀拼接
     */
    public static void displaySizedImage(ImageView imageView, String url, int defaultRes, int size) {
        if (isEmptyUrl(url)) return;
        // The suffix is square, so size 200 turns a.jpg into a_200x200.jpg.
        String sizedUrl = addSizeSuffix(url, size, size);
        ImageLoad.displayImg(PiE.Companion.getPieContext(), imageView, sizedUrl, defaultRes);
    }

    /**
     * 显示头像图片：带默认资源
     */
    public static void displayAvatarImage(ImageView imageView, String url, int defaultRes, int imageSize, int borderWidth) {
        // A null view is also skipped. The URL always gets the 144x144 suffix whatever imageSize
        // is, and borderWidth goes before imageSize in the ImageLoad call.
        if (isEmptyUrl(url) || imageView == null) return;

        String sizedUrl = addSizeSuffix(url, 144, 144);

        ImageLoad.displayAvaterImg(
                PiE.Companion.getPieContext(), imageView, sizedUrl,
                defaultRes, borderWidth, imageSize
        );
    }

    /**
     * 工具方法：判断图片 URL 是否为空
     */
    private static boolean isEmptyUrl(String url) {
        return TextUtils.isEmpty(url);
    }

    /**
     * 显示 GIF 图，使用资源 ID
     */
    public static void displayGifResource(ImageView imageView, int gifResId) {
        ImageLoad.displayGif(PiE.Companion.getPieContext(), imageView, gifResId, 0, 0);
    }

    /**
     * 加载图片，占位 icon_user_center_def，空则不处理
     */
    public static void displayImageNoDefault(ImageView imageView, String url) {
        if (isEmptyUrl(url)) return;
        // This matches displayImageWithDefault without the size suffix, so the full-size URL
        // loads.
        ImageLoad.displayImg(PiE.Companion.getPieContext(), imageView, url, R.drawable.icon_user_center_def);
    }

    /**
     * 加载圆角图片
     * @param imageView 目标 ImageView
     * @param url 图片 URL
     * @param radius 圆角半径
     */
    public static void displayCircleImage(ImageView imageView, String url, int radius) {
        if (isEmptyUrl(url) || imageView == null) return;
        // It draws rounded corners of the given radius by delegating with corner flag 0, and adds
        // no size suffix.
        displayRoundedImageRadius(imageView, url, radius, 0);
    }

    /**
     * 加载模糊图
     * @param imageView 目标 ImageView
     * @param url 图片 URL
     * @param blurRadius 模糊半径
     * @param size 输出图像尺寸
     */
    public static void displayBlurredImage(ImageView imageView, String url, int blurRadius, int size) {
        if (isEmptyUrl(url)) return;

        // The size suffix is applied before the blur request, unlike displayBlurImage, which uses
        // the URL as given.
        String processedUrl = addSizeSuffix(url, size, size);
        ImageLoad.displayBlurImg(PiE.Companion.getPieContext(), imageView, processedUrl, blurRadius);
    }

    /**
     * 加载圆角图片（四角）
     * @param imageView 目标 ImageView
     * @param url 图片 URL
     * @param radius 圆角半径
     * @param size 输出图像尺寸
     */
    public static void displayRoundedImage(ImageView imageView, String url, int radius, int cornerType, int size) {
        if (isEmptyUrl(url)) return;

        String processedUrl = addSizeSuffix(url, size, size);
        // The corners are always CornerType.ALL; the cornerType argument is forwarded as
        // ImageLoad's last int.
        ImageLoad.displayRoundImg(PiE.Companion.getPieContext(), imageView, processedUrl, radius, RoundedCornersTransformation.CornerType.ALL, cornerType);
    }

    /**
     * 加载头像图片（带默认头像）
     */
    public static void displayAvatarDefault(ImageView imageView, String url) {
        if (isEmptyUrl(url)) {
            imageView.setImageResource(R.drawable.ic_default_avater);
            return;
        }
        String realUrl = addSizeSuffix(url, 144, 144);
        // The sizing matches displayCircleAvatar, but the load goes through ImageLoad's avatar
        // loader instead of Glide directly.
        ImageLoad.displayAvaterImg(PiE.Companion.getPieContext(), imageView, realUrl, R.drawable.ic_default_avater);
    }

    /**
     * 加载圆形无动画图片
     */
    public static void displayCircleImageNoAnim(ImageView imageView, String url, int defaultResId) {
        // defaultResId covers only the empty-URL case; a real load uses ic_default_avater as the
        // placeholder and adds no size suffix.
        if (isEmptyUrl(url)) {
            imageView.setImageResource(defaultResId);
            return;
        }
        ImageLoad.displaycircleImgNoAnim(PiE.Companion.getPieContext(), imageView, url, R.drawable.ic_default_avater);
    }

    /**
     * Rounded corners of the given radius, with a placeholder while loading.
     */
    public static void loadRoundedImage(ImageView imageView, String url, int radius, int defaultResId) {
        // There is no empty-URL check here, and the URL goes to ImageLoad as given.
        ImageLoad.displayRoundImg(PiE.Companion.getPieContext(), imageView, url, radius, defaultResId);
    }

    /**
     * 加载指定圆角半径图片
     */
    public static void displayRoundedImageRadius(ImageView imageView, String url, int radius, int cornerFlag) {
        if (isEmptyUrl(url) || imageView == null) return;
        // This is shared with displayCircleImage, which has already checked the same conditions.
        ImageLoad.displayRoundImg(
                PiE.Companion.getPieContext(),
                imageView,
                url,
                radius,
                RoundedCornersTransformation.CornerType.ALL,
                cornerFlag
        );
    }

    /**
     * 加载头像图片，使用默认资源
     */
    public static void displayAvatarCircle(ImageView imageView, String url) {
        if (isEmptyUrl(url)) {
            imageView.setImageResource(R.drawable.ic_default_avater);
            return;
        }
        // No size suffix is added, unlike displayAvatarDefault, so the full-size image is
        // requested.
        ImageLoad.displayAvaterImg(PiE.Companion.getPieContext(), imageView, url, R.drawable.ic_default_avater);
    }

    /**
     * 加载图片，尺寸拼接优化
     */
    public static void displayCircleImageSized(ImageView imageView, String url, int size) {
        if (isEmptyUrl(url)) {
            imageView.setImageResource(R.drawable.ic_default_avater);
            return;
        }

        url = addSizeSuffix(url, size, size);
        // The parameter is reassigned, so from here url holds the suffixed form.
        ImageLoad.displaycircleImgNoAnim(PiE.Companion.getPieContext(), imageView, url, R.drawable.ic_default_avater);
    }

    /**
     * 加载圆形图片，空地址显示默认头像
     */
    public static void displayCircleImageOrDefault(ImageView imageView, String url, int fallbackRes, int size) {
        if (isEmptyUrl(url)) {
            // An empty URL shows ic_default_avater, not fallbackRes, which only serves as the
            // loading placeholder.
            imageView.setImageResource(R.drawable.ic_default_avater);
            return;
        }

        String realUrl = addSizeSuffix(url, size, size);
        ImageLoad.displaycircleImgNoAnim(PiE.Companion.getPieContext(), imageView, realUrl, fallbackRes);
    }

    /**
     * 加载头像（带附加参数 2）
     */
    public static void displayAvatarRound(ImageView imageView, String url) {
        if (isEmptyUrl(url)) {
            imageView.setImageResource(R.drawable.ic_default_avater);
            return;
        }

        // This is the same as displayAvatarCircle, with an extra argument of 2 passed to
        // ImageLoad.
        ImageLoad.displayAvaterImg(PiE.Companion.getPieContext(), imageView, url, R.drawable.ic_default_avater, 2);
    }

    /**
     * 加载图片（带默认占位图）
     */
    public static void displayAvatarPlaceholder(ImageView imageView, String url, int fallbackRes) {
        if (isEmptyUrl(url)) {
            imageView.setImageResource(fallbackRes);
            return;
        }

        String realUrl = addSizeSuffix(url, 144, 144);
        // fallbackRes serves both the empty-URL case and the loading placeholder.
        ImageLoad.displayAvaterImg(PiE.Companion.getPieContext(), imageView, realUrl, fallbackRes);
    }

    /**
     * 加载图片（带固定尺寸后缀）
     */
    public static void displayCircleAvatarSized(ImageView imageView, String url) {
        if (isEmptyUrl(url)) {
            imageView.setImageResource(R.drawable.ic_default_avater);
            return;
        }

        String realUrl = addSizeSuffix(url, 144, 144);
        // This is the same as displayCircleImageSized with the size fixed at 144.
        ImageLoad.displaycircleImgNoAnim(PiE.Companion.getPieContext(), imageView, realUrl, R.drawable.ic_default_avater);
    }

    /**
     * 加载图片（模糊图）：空 URL 跳过
     */
    public static void displayBlurImage(ImageView imageView, String url, int blurRadius) {
        if (isEmptyUrl(url)) return;
        ImageLoad.displayBlurImg(PiE.Companion.getPieContext(), imageView, url, blurRadius);
    }

}
