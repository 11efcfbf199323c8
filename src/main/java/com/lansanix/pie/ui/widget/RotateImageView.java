/*
 * Spins an ImageView about its centre. startRotation starts an endless, even-speed turn, and
 * stopRotation cancels it and clears the view's animation.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class RotateImageView extends ImageView {
    RotateAnimation animation;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call builds a new animation. Pivots of 0.5 relative to self put the axis at the view's
     * centre.
     */
    public void startRotation() {
        // 设置旋转动画
        animation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(-1);// 设定无限循环
        animation.setInterpolator(new LinearInterpolator());// 匀速
        // 10000 ms per turn works out to 36 degrees per second.
        animation.setDuration(10000);// 设定转一圈的时间
        animation.setFillAfter(true);// 停留在动画结束的位置上
        startAnimation(animation);
    }

    public void stopRotation() {
        // Must come after startRotation, which sets this field.
        animation.cancel();
        clearAnimation();
    }
}
