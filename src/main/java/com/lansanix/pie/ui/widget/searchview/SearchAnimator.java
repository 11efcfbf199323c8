/*
 * Runs the search bar's enter animations: a circular reveal or an alpha fade. Both make the view
 * visible, then pass their animator to run, which sets the duration, forwards start, end and
 * cancel to the callback, and starts it.
 */
package com.lansanix.pie.ui.widget.searchview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * The reveal and fade animations of the song search bar (SongSearchView).
 */
public class SearchAnimator {
    /**
     * Duration in milliseconds of the circular reveal.
     */
    public static final int mediumDuration = 400;

    /** Hears an animation's start, end and cancel; the answers are not used for caching here. */
    public interface AnimationCallback {
        boolean shouldCacheOnStart(View view);

        boolean shouldKeepCacheOnEnd(View view);

        boolean shouldKeepCacheOnCancel(View view);
    }

    /** Reveals the view in a growing circle from its right end. */
    public static void circularReveal(final View view, final AnimationCallback callback) {
        // The centre is the middle of the right edge; the radius is the full diagonal, which
        // reaches past the far corners (300 x 40 gives about 302.6).
        int cx = view.getWidth();
        int cy = view.getHeight() / 2;
        float radius = (float) Math.hypot(view.getWidth(), view.getHeight());
        // The view needs its laid-out size here; with zero width and height the radius is 0 and
        // nothing is revealed.
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, radius);
        // Made visible after the animator is created and before it starts, so the reveal can clip
        // the shown view.
        view.setVisibility(View.VISIBLE);
        run(animator, view, mediumDuration, callback);
    }

    public static void fadeIn(final View view, int duration, final AnimationCallback callback) {
        view.setVisibility(View.VISIBLE);
        // Animates the view's alpha property from fully transparent to opaque.
        run(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f), view, duration, callback);
    }

    /**
     * The callback may be null; each hook checks it.
     */
    private static void run(Animator animator, final View view, int duration, final AnimationCallback callback) {
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) callback.shouldCacheOnStart(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) callback.shouldKeepCacheOnEnd(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled Animator also calls onAnimationEnd after this, so the callback then
                // hears shouldKeepCacheOnEnd as well.
                if (callback != null) callback.shouldKeepCacheOnCancel(view);
            }
        };
        animator.setDuration(duration);
        animator.addListener(listener);
        animator.start();
    }
}
