/*
 * Builds, at construction, a 1-second animator whose value rises from 20 to 300, fast at first and
 * slowing toward the end, with both caller listeners attached. getAnimator returns that same
 * instance without starting it, so the caller must start it.
 */
package com.lansanix.pie.userCenter.friendship;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

/****************************************************
 ** 功能：GrowAnimatorProvider 变大动画
 ****************************************************/
public class GrowAnimatorProvider implements AnimatorProvider {
    private ValueAnimator animator;

    GrowAnimatorProvider(ValueAnimator.AnimatorUpdateListener listener, Animator.AnimatorListener animatorListener) {
        animator = ValueAnimator.ofFloat(20.0f, 300.0f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(1000);
        animator.addUpdateListener(listener);
        animator.addListener(animatorListener);
    }

    @Override
    public ValueAnimator getAnimator() {
        return animator;
    }
}
