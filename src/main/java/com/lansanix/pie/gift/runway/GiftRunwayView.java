/*
 * Drives one gift runway view. show binds a sender's first gift, slides the view in and starts a
 * loop that runs showNext every 500 ms. Each tick raises shownCount toward the gift's quantity;
 * once that is reached, the loop moves to the sender's next gift if one has arrived, or else
 * schedules hideRunnable after 3000 ms. hideRunnable slides the view out and empties the sender's
 * gifts, which ends the loop. When the slide-out ends, the view is hidden and the listener is
 * told. Visibility doubles as the busy flag for isShowing.
 */
package com.lansanix.pie.gift.runway;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.account.AccountManager;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.GiftRunwayBean;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.ScreenUtils;

/**
 * 显示单个礼物跑道
 */
class GiftRunwayView {
    private View rootView;
    private View bgView;
    private ImageView avatarView;
    private TextView nameView;
    private ImageView giftPicView;

    private int screenWidth = 0;
    private TextView toNameView;

    public GiftRunwayView(View rootView, Listener listener) {
        this.listener = listener;
        this.rootView = rootView;
        if (rootView != null) {
            avatarView = rootView.findViewById(R.id.img_gift_runway_avater);
            nameView = rootView.findViewById(R.id.text_gift_runway_name);
            toNameView = rootView.findViewById(R.id.text_to_username);
            giftPicView = rootView.findViewById(R.id.img_gift_runway_gift_pic);
            screenWidth = ScreenUtils.getScreenWidth(rootView.getContext());
            bgView = rootView.findViewById(R.id.ll_run_way_bg);
        }
    }

    interface Listener {
        /**
         * 礼物展示完毕
         */
        void onRunwayEnd(UserRunway user);
    }

    private final int holdDuration = 3000; // 展示停留时长
    private final int animDuration = 300; // 进场/退场动画时长
    private final int fadeDuration = 400;
    private final int showDelay = 500; // 两个数字之间跳动的时长
    /**
     * Quantity bands for the count step: up to 100 the count steps by 1, from 101 to 500 by 10,
     * and above 500 by 15.
     */
    private final int stepThreshold = 100;
    private Listener listener;
    private int shownCount; // 展示的递增数字
    private ObjectAnimator slideInAnimator;
    private UserRunway currentUser;

    private Runnable showNextRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    /**
     * Example: a giftNum of 520 starts at 15 and steps by 15, reaching 510 after 33 ticks; the
     * next step gives 525, which is clamped to 520.
     */
    private void advanceCount(int giftNum) {
        int step = 0;

        if (giftNum <= stepThreshold) {
            step = 1;
        } else if (giftNum > stepThreshold && giftNum <= 5 * stepThreshold) {
            step = 10;
        } else if (giftNum > 5 * stepThreshold){
            step = 15;
        }

        shownCount += step;
        // 不超过乘以的数字
        if (shownCount > giftNum) {
            shownCount = giftNum;
        }
    }

    /**
     * 绑定数据
     */
    private void bindBean(GiftRunwayBean bean) {
        nameView.setText(bean.userName);
        ImageUtils.displayCircleAvatarSized(avatarView, HostUrlCache.getHeadPicUrl(bean.userPic));
        ImageUtils.displayImageNoDefault(giftPicView, HostUrlCache.getCachedHeadPicUrl(bean.giftPic));
        toNameView.setText(bean.toUserName);
        // The background is disabled when the gift's recipient is the logged-in user and enabled
        // for anyone else.
        if (AccountManager.getInstance().isCurrentUser(bean.toUserId)) {
            bgView.setEnabled(false);
        } else {
            bgView.setEnabled(true);
        }
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            slideOut();
            // Emptying the beans makes firstBean return null, so the next showNext returns without
            // reposting and the loop stops.
            currentUser.clearBeans();
        }
    };

    private boolean hideScheduled = false;

    private void slideOut() {
        Animator anim ;
        // The keyframes are 0, 100, then off screen: past the right edge in RTL layouts, and past
        // the left edge otherwise.
        if (PiE.Companion.getRTL()){
           anim = ObjectAnimator.ofFloat(rootView, View.TRANSLATION_X, 0, 100, screenWidth);
        }else{
           anim = ObjectAnimator.ofFloat(rootView, View.TRANSLATION_X, 0, 100, -rootView.getWidth());
        }
        anim.setDuration(animDuration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rootView.setVisibility(View.INVISIBLE);
                // The listener runs after the view is INVISIBLE, so dispatch sees this runway as
                // free and can reuse it at once.
                rootView.removeCallbacks(showNextRunnable);
                if (listener != null) {
                    listener.onRunwayEnd(currentUser);
                }
            }
        });
        anim.start();
    }

    // 重置
    private void reset() {
        shownCount = 0;
        rootView.setAlpha(1.0f);
        rootView.setVisibility(View.VISIBLE);
        hideScheduled = false;
        rootView.removeCallbacks(hideRunnable);
    }

    private void showNext() {
        GiftRunwayBean bean = currentUser.firstBean();
        if (bean == null) {
            return;
        }
        // 下次叠加
        rootView.postDelayed(showNextRunnable, showDelay);

        if (shownCount < bean.giftNum) {
            advanceCount(bean.giftNum);
            // 还能连发，取消隐藏
            rootView.removeCallbacks(hideRunnable);
            hideScheduled = false;
        } else {
            // 展示该用户的下一份礼物
            if (currentUser.beanCount() > 1) {
                // This branch runs only when a later gift is queued, so pollNext has a second bean
                // to return; reset sets the count to 0, and it advances on the next tick.
                reset();
                bindBean(currentUser.pollNext());
            } else {
                scheduleHide();
            }
        }
    }

    // 触发动画，准备隐藏
    private void scheduleHide() {
        // Without this flag, each 500 ms tick in the waiting state would post another
        // hideRunnable.
        if (hideScheduled) {
            return;
        }
        hideScheduled = true;
        rootView.postDelayed(hideRunnable, holdDuration);
    }

    public void show(UserRunway user) {
        if (user == null) {
            return;
        }
        currentUser = user;
        // Marks the sender as taken so that nextUser skips them when filling the other runway.
        user.markFinished();
        reset();
        // show increment number instantly
        shownCount = user.firstBean().giftNum > 5 * stepThreshold ? 15
                : (user.firstBean().giftNum > stepThreshold ? 10 : 1);

        bindBean(user.firstBean());

        // Built once and reused; its start offset uses the width or screen width read on the first
        // show.
        if (slideInAnimator == null) {
            Animator animator ;
            if (PiE.Companion.getRTL()){
                animator = ObjectAnimator.ofFloat(rootView, View.TRANSLATION_X, screenWidth, 100, 0);
            }else{
                animator = ObjectAnimator.ofFloat(rootView, View.TRANSLATION_X, -rootView.getWidth(), 100, 0);
            }
            slideInAnimator = (ObjectAnimator) animator;
            slideInAnimator.setDuration(animDuration);
            slideInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        slideInAnimator.start();
        rootView.postDelayed(showNextRunnable, showDelay);
    }

    boolean isShowing() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    public void stop() {
        rootView.removeCallbacks(showNextRunnable);
        rootView.removeCallbacks(hideRunnable);
    }
}
