/*
 * Supplies one configured ValueAnimator for AnimatorFactory to return.
 */
package com.lansanix.pie.userCenter.friendship;

import android.animation.ValueAnimator;

/**
 * 提供动画
 */
public interface AnimatorProvider {
    ValueAnimator getAnimator();
}
