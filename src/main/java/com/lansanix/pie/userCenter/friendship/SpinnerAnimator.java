/*
 * Builds a ValueAnimator that sweeps from 0 to 360 at a constant rate, one full turn per 2000 ms,
 * for callers to start through getAnimator.
 */
package com.lansanix.pie.userCenter.friendship;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class SpinnerAnimator implements AnimatorProvider {
    private ValueAnimator animator;

    SpinnerAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        animator = ValueAnimator.ofFloat(0, 360f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2000);
        animator.addUpdateListener(listener);
        // Runs until cancelled and jumps back to 0 after each 360, so the caller has to cancel it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public ValueAnimator getAnimator() {
        return animator;
    }
}
