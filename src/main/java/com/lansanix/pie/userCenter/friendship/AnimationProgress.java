/*
 * Returns an animator's eased progress: elapsed play time divided by duration, capped at 1, then
 * passed through the animator's own interpolator.
 */
package com.lansanix.pie.userCenter.friendship;

import android.animation.ValueAnimator;

/**************************************************
 ** 功能：AnimationProgress   计算ValueAnimator当前的插值进度
 **************************************************/
public class AnimationProgress {
    public static float getProgress(ValueAnimator animator) {
        long playTime = animator.getCurrentPlayTime();
        long duration = animator.getDuration();
        // Example: 500 ms played of 1000 gives 0.5 before interpolation, and 1500 ms played is
        // capped to 1.
        float fraction = Math.min((float) playTime / (float) duration, 1f);

        return animator.getInterpolator().getInterpolation(fraction);

    }

}
