/*
 * Builds, at construction, a 2-second animator whose value falls from 300 to 20 on a decelerating
 * curve, the reverse of GrowAnimatorProvider's range, with both caller listeners attached.
 * getAnimator returns that same instance each time and never starts it.
 */
package com.lansanix.pie.userCenter.friendship;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

/************************************************
 ** 功能：CompleteAnimatorProvider 完成动画
 *****************************************************/
public class CompleteAnimatorProvider implements AnimatorProvider {
    private ValueAnimator animator;

    CompleteAnimatorProvider(ValueAnimator.AnimatorUpdateListener listener, Animator.AnimatorListener animatorListener) {
        animator = ValueAnimator.ofFloat(300, 20);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(2000);
        animator.addUpdateListener(listener);
        animator.addListener(animatorListener);
    }
    @Override
    public ValueAnimator getAnimator() {
        return animator;
    }
}
