/*
 * Single-method callback with no arguments, used to chain animation steps.
 */
package com.lansanix.pie.userCenter.friendship;

public interface AnimationCallback
{
    /**
     * 类似Animator.AnimationListener
     * 需要实现动画之间的过度时用到此回调
     */
    void onDone();
}
