/*
 * Floating menu with game and gift buttons that spring in and out and pass the chosen button on to
 * a listener. show and hide run a rebound SpringChain over the buttons in animatedViews, moving
 * each one by translationY between the bar's height and zero while scaling it. A click plays a
 * short grow-and-fade on the chosen button and a shrink-and-fade on the others. The listener
 * learns which button was picked only after the chosen button's animation ends. setGiftVisiable
 * decides whether the gift button takes part.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.lansanix.pie.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间底部面板菜单按钮
 */

public class ImChatBottomPanelMenuBar extends RelativeLayout implements View.OnClickListener {

	private View rootView;
	private View gameButton;
	private View giftButton;
	/**
	 * Views animated by expand, collapse and onClick. The game button is always kept, and
	 * setGiftVisiable rebuilds the list.
	 */
	private List<View> animatedViews;
	private View.OnClickListener listener;
	private boolean menuShown;

	public ImChatBottomPanelMenuBar(Context context) {
		super(context);
		animatedViews = new ArrayList<>();
		init(context);
	}

	public ImChatBottomPanelMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		animatedViews = new ArrayList<>();
		init(context);
	}

	public ImChatBottomPanelMenuBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		animatedViews = new ArrayList<>();
		init(context);
	}

	private void init(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.im_chat_bottom_toolbar_menu, this);

		gameButton = rootView.findViewById(R.id.btn_game);
		giftButton = rootView.findViewById(R.id.btn_gift);
		animatedViews.add(gameButton);
		animatedViews.add(giftButton);

		// In the layout preview no click listeners are attached, but the list is already filled.
		if(isInEditMode()) {
			return;
		}

		gameButton.setOnClickListener(this);
		giftButton.setOnClickListener(this);
	}

	/**
	 * Grows to twice its size around its centre while fading out over 200ms. fillAfter false drops
	 * the transform at the end, and the view is hidden with GONE instead.
	 */
	private void animateOutAndHide(final View target) {
		ScaleAnimation scale = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);

		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(scale);
		animSet.addAnimation(alpha);
		animSet.setInterpolator(new AccelerateInterpolator());
		animSet.setDuration(200);
		animSet.setFillAfter(false);

		animSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The listener hears about the click only here, after the 200ms animation, not at
				// the moment of the tap.
				target.setVisibility(View.GONE);
				notifyListener(target);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});

		target.startAnimation(animSet);
	}

	private void animateCollapse(final View target) {
		ScaleAnimation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);

		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(scale);
		animSet.addAnimation(alpha);
		animSet.setInterpolator(new AccelerateInterpolator());
		animSet.setDuration(200);
		animSet.setFillAfter(false);

		animSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				target.setVisibility(View.GONE);
				// Each of the other buttons clears menuShown again when its own collapse ends.
				menuShown = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});

		target.startAnimation(animSet);
	}

	private void notifyListener(View target) {
		// Only the game and gift ids are passed on. A click from any other view is dropped.
		switch (target.getId()) {
			case R.id.btn_game:
				if (listener != null) {
					listener.onClick(target);
				}
				break;
			case R.id.btn_gift:
				if (listener != null) {
					listener.onClick(target);
				}
				break;
		}
	}

	public void expand() {
		// Main spring tension 40 and friction 6, attached springs 50 and 7, in the argument order
		// of rebound's SpringChain.create.
		SpringChain springChain = SpringChain.create(40, 6, 50, 7);

		for (int i = 0; i < animatedViews.size(); i++) {
			final View child = animatedViews.get(i);
			springChain.addSpring(new SimpleSpringListener() {
				@Override
				public void onSpringUpdate(Spring spring) {
					child.setTranslationY((float) spring.getCurrentValue());

					// At a translation equal to the bar height h the scale is 3, and it falls to 1
					// at rest. For h = 120 and a value of 60 the scale is 60*2/120 + 1 = 2.
					float scale = (float) spring.getCurrentValue() * 2 / rootView.getHeight() + 1.0f;
					child.setScaleX(scale);
					child.setScaleY(scale);
				}

				@Override
				public void onSpringActivate(Spring spring) {
					super.onSpringActivate(spring);
					child.setVisibility(View.VISIBLE);
				}
			});
		}

		List<Spring> springs = springChain.getAllSprings();
		for (int i = 0; i < springs.size(); i++) {
			// Every spring starts at the bar's height, so each button begins that far below its
			// place. Setting the first spring's end value to 0 pulls it in, and the chain drags
			// the rest after it.
			springs.get(i).setCurrentValue(rootView.getHeight());
		}

		if (springs.size() > 0) {
			springChain.setControlSpringIndex(0).getControlSpring().setEndValue(0.0);
		}
	}

	public void collapse() {
		SpringChain springChain = SpringChain.create(40, 6, 50, 7);

		for (int i = 0; i < animatedViews.size(); i++) {
			final View child = animatedViews.get(i);
			springChain.addSpring(new SimpleSpringListener() {
				@Override
				public void onSpringUpdate(Spring spring) {
					child.setTranslationY((float) spring.getCurrentValue());

					if(spring.getCurrentValue() > 0) {
						// Scale falls from 1 at 0 to 0 once the value reaches half the height. For
						// h = 120 and a value of 30 it is (120-60)/120 = 0.5, and max keeps it at
						// 0 past a value of 60.
						float scale = Math.max(0f, (rootView.getHeight() - (float) spring.getCurrentValue() * 2) / rootView.getHeight());
						child.setScaleX(scale);
						child.setScaleY(scale);
					}
				}
			});
		}

		List<Spring> springs = springChain.getAllSprings();
		if(springs != null) {
			for (int i = 0; i < springs.size(); i++) {
				springs.get(i).setCurrentValue(0.0);
			}

			if(springs.size() > 0) {
				// Here the last spring leads, so the chain runs in the opposite order from expand.
				// Each button moves down by the bar's height.
				springChain.setControlSpringIndex(springs.size() - 1).getControlSpring().setEndValue(rootView.getHeight());
			}
		}
	}

	public void hide() {
		collapse();
		menuShown = false;
	}

	public void show() {
		expand();
		menuShown = true;
	}

	@Override
	public void onClick(View view) {
		for (int i = 0; i < animatedViews.size(); i++) {
			View childView = animatedViews.get(i);

			// Buttons are matched by id: the chosen one animates out and then reports, while the
			// rest only collapse.
			if (view.getId() == childView.getId()) {
				animateOutAndHide(childView);
			} else {
				animateCollapse(childView);
			}
		}
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void setGiftVisiable(int visiable) {
		if (giftButton != null) {
			// VISIBLE puts the gift back in the animated list. Any other value leaves only the
			// game button in it.
			if(visiable == View.VISIBLE) {
				animatedViews.clear();
				animatedViews.add(gameButton);
				animatedViews.add(giftButton);
			} else {
				animatedViews.clear();
				animatedViews.add(gameButton);
			}

			giftButton.setVisibility(visiable);
		}
	}
}
