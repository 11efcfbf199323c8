/*
 * Builds a one-shot ValueAnimator whose value eases from 300 down to 20 over one second, slowing
 * toward the end, and hands it to callers through getAnimator.
 */
package com.lansanix.pie.userCenter.friendship;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

public class ShrinkAnimator implements AnimatorProvider {
    private ValueAnimator animator;

    ShrinkAnimator(ValueAnimator.AnimatorUpdateListener listener, Animator.AnimatorListener animatorListener) {
        animator = ValueAnimator.ofFloat(300f, 20f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(1000);
        // The update listener reads each frame's value; nothing in this class starts the animator.
        animator.addUpdateListener(listener);
        animator.addListener(animatorListener);
    }

    @Override
    public ValueAnimator getAnimator() {
        return animator;
    }

}
