/*
 * A floating player pill that pops in as a round icon, widens to show a title and close control,
 * and can shrink back and vanish. show loads the room picture, scales the icon and content in,
 * then expand animates the width and starts an endless icon spin; the close control clears the
 * room, posts a finish event and runs hideView, which collapses the width. onMinimized and
 * collapse share the shown, minimized, collapsed and expanding flags so that whichever finishes
 * last calls hideWithAnimation, which scales the content to zero and sets this view GONE.
 */
package com.lansanix.pie.home.voice.hotViews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.R;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.jsonbean.AudioRoomInfo;
import com.lansanix.pie.jsonbean.PiePoint;
import com.lansanix.pie.jsonbean.eventbean.VoiceRoomFinishEvent;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.api.url.HostUrlCache;

public class PlayView extends FrameLayout {

    private View contentView;
    private ImageView icon;
    private View closeView;
    private TextView titleText;
    private View floatView;
    private View leftView;
    private View loadingView;

    /**
     * True from the start of show until a collapse ends or onMinimized runs; while true, show only
     * swaps the room and picture.
     */
    private boolean shown;
    /**
     * Set by onMinimized and cleared by hideView; tells a finishing collapse whether to go on and
     * hide the whole view.
     */
    private boolean minimized;
    /**
     * True only once a collapse animation has finished; lets onMinimized hide at once instead of
     * waiting.
     */
    private boolean collapsed;
    /**
     * Set when a collapse starts and cleared only by show, so during a running collapse
     * onMinimized leaves the final hide to that collapse.
     */
    private boolean expanding;

    private AudioRoomInfo roomInfo;
    /**
     * Delay in ms before the content scales in; the icon waits a further 200 ms.
     */
    private int startDelay = 100;
    /**
     * Height of the pill and its width before expansion and after a collapse.
     */
    private int collapsedWidth = DensityUtil.dpToPx(48.0F);
    private int expandedWidth = DensityUtil.dpToPx(152.0F);
    /**
     * Kept so the spin started after expansion can be cancelled when hiding.
     */
    private RotateAnimation rotateAnimation;


    public PlayView(Context context) {
        super(context);
        initViews(context);
    }

    public PlayView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PlayView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public PlayView(Context context,  AttributeSet attrs,
                    int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.layout_backgroud_play_view,this,true).findViewById(R.id.rl_background_content);
        icon = contentView.findViewById(R.id.img_background_play_icon);
        closeView = contentView.findViewById(R.id.img_background_play_off);
        titleText = contentView.findViewById(R.id.text_background_play_text);
        floatView = contentView.findViewById(R.id.img_background_play_float);
        leftView = contentView.findViewById(R.id.fl_background_left);
        loadingView = contentView.findViewById(R.id.pb_mic_down_loading);

        // Icon and content start at zero scale, so nothing is visible until show animates them up.
        icon.setScaleX(0);
        icon.setScaleY(0);
        contentView.setScaleX(0);
        contentView.setScaleY(0);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#323232"));
        drawable.setShape(GradientDrawable.RECTANGLE);
        // A radius as large as the whole collapsed height keeps the ends round at every width the
        // animations pass through.
        drawable.setCornerRadius(collapsedWidth);
        contentView.setBackground(drawable);
        // Title and left area stay unclickable until an expansion finishes and enables them.
        titleText.setEnabled(false);
        titleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // roomInfo is null after the close control is used, so a tap then does nothing.
                if (roomInfo == null) {
                    return;
                }

                AudioRoomActivity.Companion.launch(com.solvetec.topmessage.manager.TopActivityManager.getInstance().topActivity(), roomInfo.getAudioId());
            }
        });
        leftView.setEnabled(false);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (roomInfo == null) {
                    return;
                }

                AudioRoomActivity.Companion.launch(com.solvetec.topmessage.manager.TopActivityManager.getInstance().topActivity(), roomInfo.getAudioId());
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing roomInfo first keeps the title and left area from reopening the closed
                // room.
                roomInfo = null;
                VoiceRoomFinishEvent eventBusEvent = new VoiceRoomFinishEvent(null);
                eventBusEvent.closeAction = "close";
                EventBusUtils.post(eventBusEvent);
                // hideView resets minimized to false, so this collapse ends with the view still
                // present as a narrow circle with the loading view showing.
                hideView();
                PiePointLogger.log(new PiePoint(PlayView.this.getClass().getSimpleName(), "DataSta_Click_VoicePage_CloseRoom"));
            }
        });
    }

    private void hideView() {
        // The loading indicator appears over the shrinking pill; show and onMinimized hide it
        // again.
        loadingView.setVisibility(VISIBLE);
        minimized = false;
        closeView.setAlpha(0);
        titleText.setAlpha(0);
        floatView.setAlpha(0);

        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }

        collapse();
    }

    private void hideWithAnimation() {
        // The cast requires contentView's parent in the inflated layout to be a RelativeLayout, or
        // a ClassCastException is thrown.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        // setMargins takes pixels, so this 10 is not scaled by screen density.
        params.setMargins(10, 0, 0, 0);
        contentView.setLayoutParams(params);
        // Content shrinks to nothing with an anticipate motion, 250 ms after a 100 ms delay; the
        // icon below is reset to zero scale at once, ready for the next show.
        contentView.animate()
                .scaleX(0).setStartDelay(100)
                .scaleY(0)
                .setDuration(250)
                .setInterpolator(new AnticipateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hides this whole view, not only the content.
                        setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();

        icon.setScaleX(0);
        icon.setScaleY(0);

        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    private void expand() {
        // Grows the width from collapsedWidth to expandedWidth by rewriting the layout params on
        // every frame; the height stays at collapsedWidth.
        ValueAnimator animator = ValueAnimator.ofInt(collapsedWidth, expandedWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                params.width = value;
                contentView.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd( Animator animation) {
                super.onAnimationEnd(animation);
                // Labels and close control appear and become clickable only once the width is
                // full, and the icon spin starts then.
                closeView.setAlpha(1);
                closeView.setEnabled(true);
                titleText.setAlpha(1);
                floatView.setAlpha(1);
                titleText.setEnabled(true);

                leftView.setEnabled(true);
                startRotation();
            }
        });
        animator.setDuration(300 );
        animator.setStartDelay(200 );
        animator.start();
    }

    private void collapse() {
        // Marks a collapse in progress for onMinimized; collapsed turns true only when this
        // animation ends.
        expanding = true;
        collapsed = false;
        ValueAnimator animator = ValueAnimator.ofInt(expandedWidth, collapsedWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                params.width = value;
                contentView.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd( Animator animation) {
                super.onAnimationEnd(animation);
                collapsed = true;
                shown = false;

                // If onMinimized ran while this collapse was playing, the deferred hide happens
                // here.
                if (minimized) {
                    hideWithAnimation();
                }

            }
        });
        animator.setDuration(300 );
        animator.start();
    }

    private void startRotation() {
        rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn every 5000 ms, repeated until hideView or hideWithAnimation cancels it.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(5 * 1000);
        icon.startAnimation(rotateAnimation);
    }

    public void onMinimized() {
        LogUtils2.logInfo("PIELOG 最小化窗口隐藏了");
        minimized = true;
        shown = false;
        // Already collapsed: nothing is left to shrink, so hide straight away.
        if (collapsed) {
            hideWithAnimation();
            return;
        }

        // A collapse is running; its end sees minimized set and hides then.
        if (expanding) {
            return;
        }

        // Otherwise, mid-show or fully expanded: hide the labels and disable close at once, then
        // scale out without collapsing the width.
        closeView.setAlpha(0);
        titleText.setAlpha(0);
        floatView.setAlpha(0);
        loadingView.setVisibility(GONE);
        closeView.setEnabled(false);
        hideWithAnimation();
    }

    public void show(AudioRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        LogUtils2.logError("dev----recVoiceBackGround---3" );
        LogUtils2.logError("PIELOG dev ----recVoiceBackGround---3--" + shown);

        // roomInfo and the picture are updated before the shown check, so calling show again while
        // shown switches room without replaying the animation; audio type "5" gets a circular
        // image, any other type an avatar placeholder.
        if(roomInfo.getAudioType().equals("5")){
            ImageUtils.displayCircleImageNoAnim(icon, HostUrlCache.getHeadPicUrl(roomInfo.getAudioPic()),
                    R.drawable.ic_default_home_play_view);
        }else{
            ImageUtils.displayAvatarPlaceholder(icon, HostUrlCache.getHeadPicUrl(roomInfo.getAudioPic()),
                    R.drawable.ic_default_home_play_view);
        }


        if (shown) {
            return;
        }

        // Resets the state and makes the content a collapsedWidth square so the later expansion
        // starts from the icon size.
        shown = true;
        collapsed = false;
        expanding = false;
        loadingView.setVisibility(GONE);
        closeView.setAlpha(0);
        titleText.setAlpha(0);
        floatView.setAlpha(0);

        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = collapsedWidth;
        params.height = collapsedWidth;
        contentView.setLayoutParams(params);

        // Timeline with startDelay 100: content scales in from 100 to 350 ms, the icon from 300 to
        // 550 ms, and expand's 200 ms delay starts the width change at 550 ms, ending at 850 ms.
        icon.animate().scaleX(1).setDuration(250).
                scaleY(1).setInterpolator(new OvershootInterpolator())
                .setStartDelay(startDelay + 200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart( Animator animation) {
                        super.onAnimationStart(animation);
                    }
                })
                .start();


        //layout.animate插值器用来控制动画变化速率和差值大小的，
        // 默认是AccelerateDecelerateInterpolator，也就是开始和结束的时候慢，中间快。
        contentView.animate().scaleX(1).setDuration(250).setStartDelay(startDelay)
                .scaleY(1).setInterpolator(new OvershootInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Expansion is chained to the end of the content scale-in, not to the icon
                        // animation.
                        expand();
                    }
                }).start();
        LogUtils2.logError("dev----recVoiceBackGround---4" );
    }

    /**
     * Loads an image into the icon regardless of roomInfo and of the show or hide state.
     */
    public void setImageUrl(String imageUrl) {
        ImageUtils.displayAvatarDefault(icon, imageUrl);
    }

}
