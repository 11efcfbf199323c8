/*
 * This layout places a RecyclerView child between a white placeholder on the left and a
 * CYAnimatorView on the right, each panelWidth wide, and starts scrolled by panelWidth so only the
 * list shows. As nested scroll parent, it takes horizontal pre-scroll deltas that the list cannot
 * use at its ends. It scrolls itself by half of each delta and passes that half to the animator
 * view. When the nested scroll stops, a ScrollBackAnimation returns scrollX to panelWidth while
 * list touches are blocked, and a drag past one and a half panel widths calls the listener.
 */
package com.lansanix.pie.ui.widget.stickyview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class CYStickyNavLayouts extends LinearLayout implements NestedScrollingParent {

	public interface OnStartActivityListener {
		void onStartActivity();
	}

	public static int panelWidth;

	private CYAnimatorView animatorView;

	private NestedScrollingParentHelper parentHelper;

	private View placeholderView;

	/**
	 * This is true from the creation of a ScrollBackAnimation until its last frame. While it is
	 * set, the list's touch listener consumes events and onStartNestedScroll refuses new scrolls.
	 */
	private boolean touchBlocked;

	private RecyclerView recyclerView;

	private OnStartActivityListener startActivityListener;

	public CYStickyNavLayouts(Context context, AttributeSet attrs) {
		super(context, attrs);

		placeholderView = new View(context);

		placeholderView.setBackgroundColor(Color.WHITE);

		animatorView = new CYAnimatorView(context);

		animatorView.setBackgroundColor(Color.WHITE);

		panelWidth = dpToPx(context, 120);

		parentHelper = new NestedScrollingParentHelper(this);
	}

	private int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	@Override
	public int getNestedScrollAxes() {
		return ViewCompat.SCROLL_AXIS_NONE;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOrientation(HORIZONTAL);
		if (getChildAt(0) instanceof RecyclerView) {
			this.recyclerView = (RecyclerView) getChildAt(0);

			LayoutParams layoutParams = new LayoutParams(panelWidth, LayoutParams.MATCH_PARENT);

			addView(placeholderView, 0, layoutParams);

			addView(animatorView, getChildCount(), layoutParams);

			// A scrollX equal to panelWidth is the resting state that hides the placeholder, and
			// every other method measures displacement from it.
			scrollBy(panelWidth, 0);

			recyclerView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return touchBlocked;
				}
			});
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (recyclerView != null) {
			// This makes the list as wide as this layout, so at rest the list fills the view and
			// both panels lie outside it.
			recyclerView.getLayoutParams().width = getMeasuredWidth();
		}
	}

	@Override
	public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
		return false;
	}

	@Override
	public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
		// Flings are swallowed while the layout is displaced from rest, so the list does not fling
		// during the pull or the scroll-back.
		return getScrollX() != panelWidth;
	}

	@Override
	public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {

		getParent().requestDisallowInterceptTouchEvent(true);

		// Example with panelWidth 360 and the list at its right end: a drag giving dx 20 sets
		// isAnimatorScroll, so this layout scrolls by 10 to 370, all 20 are consumed, and the
		// animator offset grows by 10.
		boolean isHideAnimator = (dx > 0) && (getScrollX() < panelWidth) && !ViewCompat.canScrollHorizontally(target, -1);

		boolean isShowAnimator = dx < 0 && !ViewCompat.canScrollHorizontally(target, -1);

		boolean isAnimating = dx < 0 && getScrollX() > panelWidth && !ViewCompat.canScrollHorizontally(target, 1);

		boolean isAnimatorScroll = dx > 0 && !ViewCompat.canScrollHorizontally(target, 1);


		if (isHideAnimator || isShowAnimator || isAnimating || isAnimatorScroll) {
			scrollBy(dx / 2, 0);
			consumed[0] = dx;
		}

		if (isAnimating || isAnimatorScroll) {
			animatorView.setRefresh(dx / 2);
		}

		// Each of these two checks snaps to rest when undoing a pull at one end would carry
		// scrollX across the resting point, so the opposite panel does not show from the same
		// gesture.
		if (dx > 0 && getScrollX() > panelWidth && !ViewCompat.canScrollHorizontally(target, -1)) {
			scrollTo(panelWidth, 0);
		}
		if (dx < 0 && getScrollX() < panelWidth && !ViewCompat.canScrollHorizontally(target, 1)) {
			scrollTo(panelWidth, 0);
		}
	}

	@Override
	public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

	}

	@Override
	public void onNestedScrollAccepted(View child, View target, int axes) {
		parentHelper.onNestedScrollAccepted(child, target, axes);
	}

	@Override
	public boolean onStartNestedScroll(View child, View target, int axes) {
		return target instanceof RecyclerView && !touchBlocked;
	}

	@Override
	public void onStopNestedScroll(View target) {
		parentHelper.onStopNestedScroll(target);
		if (panelWidth != getScrollX()) {
			startAnimation(new ScrollBackAnimation());
		}
		// This reads the scrollX at release, before the animation's first frame; with panelWidth
		// 360 the listener fires only above 540.
		if (getScrollX() > panelWidth + panelWidth / 2 && startActivityListener != null) {
			startActivityListener.onStartActivity();
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		// scrollBy also lands here, so every scroll stays between 0 and twice panelWidth, that is,
		// from the full placeholder to the full animator panel.
		if (x < 0) {
			x = 0;
		} else if (x > panelWidth * 2) {
			x = panelWidth * 2;
		}
		super.scrollTo(x, y);
	}

	public void setOnStartActivity(OnStartActivityListener listener) {
		this.startActivityListener = listener;
	}

	private class ScrollBackAnimation extends Animation {

		private ScrollBackAnimation() {
			touchBlocked = true;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Each frame moves by a fraction of the gap that remains, so the step at time 1 closes
			// it exactly; from 460 at time 0.5 it moves 50 toward 360.
			scrollBy((int) ((panelWidth - getScrollX()) * interpolatedTime), 0);
			if (interpolatedTime == 1.0f) {
				touchBlocked = false;
				animatorView.resetRefresh();
			}
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			setDuration(300);
			setInterpolator(new AccelerateInterpolator());
		}
	}
}
