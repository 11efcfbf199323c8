/*
 * Builds a ValueAnimator for a requested animation kind by picking a provider and returning that
 * provider's animator. ROTATE passes the provider only the update listener. GROW and SHRINK pass
 * both listeners. COMPLETE, like any value without its own case, falls to
 * CompleteAnimatorProvider. A new provider is created on every call.
 */
package com.lansanix.pie.userCenter.friendship;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**************************************************
 ** 功能：AnimatorFactory  动画Animator创造类
 **************************************************/

public class AnimatorFactory {

    public enum AnimationType {
        ROTATE,
        GROW,
        SHRINK,
        COMPLETE
    }

    public ValueAnimator createAnimator(AnimationType type, ValueAnimator.AnimatorUpdateListener listener, Animator.AnimatorListener animatorListener) {
        AnimatorProvider provider;
        switch (type) {
            case ROTATE:
                provider = new SpinnerAnimator(listener);
                break;
            case GROW:
                provider = new GrowAnimatorProvider(listener, animatorListener);
                break;
            case SHRINK:
                provider = new ShrinkAnimator(listener, animatorListener);
                break;
            default :
                provider = new CompleteAnimatorProvider(listener, animatorListener);
                break;
        }
        return provider.getAnimator();
    }

}
