/*
 * Turns horizontal drags on one view into swipe-to-dismiss. The view follows the finger and fades
 * as it goes; on release it springs back, or slides off, collapses its height and reports through
 * `DismissCallback`. Gesture state (`downX`, `velocityTracker`, `translationDelta`, `swiping`)
 * lives across one touch sequence and is reset on up or cancel. Events are left to the view except
 * during a swipe, so plain taps still reach its click listener.
 */
package com.lansanix.pie.ui.widget.invite;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

public class SwipeDismissListener implements View.OnTouchListener {

    private float downX;

    private View view;
    private Object token;
    private DismissCallback callback;
    /**
     * Starts at 1 as an "unmeasured" marker; `onTouch` reads the real width whenever the stored
     * value is below 2.
     */
    private int viewWidth = 1;
    private long animDuration;

    private VelocityTracker velocityTracker;
    /**
     * Current horizontal drag offset in pixels, kept so later events can be shifted by it; zero
     * when no swipe is in progress.
     */
    private float translationDelta;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * True once a drag has passed the touch slop; from then on move events are consumed and drive
     * the translation.
     */
    private boolean swiping;

    /**
     * Reads the platform's density-scaled touch slop and fling velocity limits for the view's
     * context. The platform short animation time is used for every slide and collapse.
     */
    public SwipeDismissListener(View view, Object token, DismissCallback callback) {
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animDuration = view.getContext().getResources().getInteger(
                android.R.integer.config_shortAnimTime);
        this.view = view;
        this.token = token;
        this.callback = callback;
    }

    /**
     * The callback interface used by {@link SwipeDismissListener} to inform its client
     * about a successful dismissal of the view for which it was created.
     */
    public interface DismissCallback {

        /**
         * Called after a view has been dismissed.
         * @param view The view.
         * @param token The optional token passed to this object's constructor.
         */
        void onDismiss(View view, Object token);
    }

    /**
     * Second dismissal phase, after the slide-out. It animates the layout height from the current
     * height down to 1 pixel. At the end it calls the callback first, then zeroes width and height
     * so the view takes no space.
     */
    private void collapseAndDismiss() {
        final ViewGroup.LayoutParams params = view.getLayoutParams();

        final ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 1).setDuration(animDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onDismiss(view, token);
                params.height = 0;
                params.width = 0;
                view.setLayoutParams(params);
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int h = (int) valueAnimator.getAnimatedValue();
                params.height = h;
                view.setLayoutParams(params);
            }
        });
        animator.start();


    }

    private void setTranslation(View rootView, float translationX) {
        rootView.setTranslationX(translationX);
    }

    private void setViewAlpha(View view, Float alpha) {
        view.setAlpha(alpha);
    }

    /**
     * Returns true only for move events during an active swipe; every other event returns false so
     * the view's own touch handling still runs.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        motionEvent.offsetLocation(translationDelta, 0);

        if (viewWidth < 2) {
            viewWidth = this.view.getWidth();
        }

        final int actionMasked = motionEvent.getActionMasked();
        switch (actionMasked) {
            // A new gesture records the raw start X and replaces any leftover velocity tracker.
            // The event is also passed to the view so its press and click tracking begins.
            case MotionEvent.ACTION_DOWN: {
                downX = motionEvent.getRawX();
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(motionEvent);
                view.onTouchEvent(motionEvent);
            }

            break;

            case MotionEvent.ACTION_UP: {

                // A tracker is created only on down, so up, cancel or move without a preceding
                // down are ignored.
                if (velocityTracker == null) {
                    break;
                }

                float deltaX = motionEvent.getRawX() - downX;
                velocityTracker.addMovement(motionEvent);
                // Velocity is computed in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = Math.abs(velocityTracker.getXVelocity());
                float velocityY = Math.abs(velocityTracker.getYVelocity());
                // Example with a width of 600: a release 320 px to the right passes 600 / 2 = 300
                // and dismisses rightward. A 100 px drag dismisses only if flung at a horizontal
                // speed within the fling limits that is faster than the vertical speed.
                boolean dismiss = false;
                boolean dismissRight = false;
                // Dismiss when dragged past half the width or flung mostly horizontally
                if (Math.abs(deltaX) > viewWidth / 2) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (minFlingVelocity <= velocityX && velocityX <= maxFlingVelocity
                        && velocityY < velocityX) {
                    dismiss = true;
                    dismissRight = velocityTracker.getXVelocity() > 0;
                }
                // All gesture state is cleared before animating, so the next down starts fresh.
                velocityTracker.recycle();
                velocityTracker = null;
                translationDelta = 0;
                downX = 0;

                swiping = false;

                // The view slides a full width out in the chosen direction while fading to 0, or
                // returns to 0 offset and full opacity.
                ViewPropertyAnimator anim =
                        this.view.animate()
                                .translationX(dismiss ? (dismissRight ? viewWidth : -viewWidth) : 0)
                                .alpha((float) (dismiss ? 0 : 1))
                                .setDuration(animDuration);
                AnimatorListenerAdapter listener = null;
                // Only a dismissal attaches a listener, which starts the height collapse. Passing
                // null otherwise clears any listener left from an earlier animation.
                if (dismiss) {
                    listener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            collapseAndDismiss();
                        }
                    };
                }
                anim.setListener(listener);
            }
            break;

            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    break;
                }

                // Settles the view back in place and clears the gesture state.
                this.view.animate()
                        .translationX(0)
                        .alpha(1)
                        .setDuration(animDuration)
                        .setListener(null);
                velocityTracker.recycle();
                velocityTracker = null;
                translationDelta = 0;
                downX = 0;
                swiping = false;
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    break;
                }

                velocityTracker.addMovement(motionEvent);
                float deltaX = motionEvent.getRawX() - downX;
                // Once the finger has moved more than the touch slop horizontally, the gesture
                // becomes a swipe. The parent is then told not to intercept, and the view receives
                // a cancel event so the pending tap does not turn into a click.
                if (Math.abs(deltaX) > touchSlop) {
                    swiping = true;
                    this.view.getParent().requestDisallowInterceptTouchEvent(true);

                    // Cancel the view's own touch handling
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (motionEvent.getActionIndex()
                                    << MotionEvent.ACTION_POINTER_INDEX_SHIFT));

                    this.view.onTouchEvent(cancelEvent);
                }

                if (swiping) {
                    translationDelta = deltaX;
                    setTranslation(this.view, deltaX);
                    // Opacity falls twice as fast as the drag, clamped to 0..1. For example, with
                    // a width of 600, a 150 px drag gives 1 - 2 * 150 / 600 = 0.5, and any drag of
                    // 300 px or more gives 0.
                    setViewAlpha(this.view, Math.max(0f, Math.min(1f,
                            1f - 2f * Math.abs(deltaX) / viewWidth)));
                    return true;
                }
                break;
            }
        }
        return false;
    }
}
