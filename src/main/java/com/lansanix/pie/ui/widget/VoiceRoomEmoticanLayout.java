/*
 * Bottom bar of a voice room, built on the emoticon keyboard panel. It switches between a panel of
 * room buttons and a chat input bar, and forwards button taps to a RoomActionListener after a
 * click throttle and a network check. The input has three modes kept in shared state: plain text,
 * GIF search (textMode false, toggled by the GIF button) and danmu. Danmu is the checkbox; it caps
 * length at 30 characters and forces textMode back to true. Alongside this, a timer periodically
 * flips the add-friend button to a gold version, and a gift SVGA animation plays until it finishes
 * or is tapped. setVoiceRoomType should be called before setMicAndSingVisible and
 * setRequestMicState, which read roomType. release stops the timer and the animations.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.eventbean.DanmuEventBean;
import com.lansanix.pie.room.RoomType;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.NetworkUtils;
import com.lansanix.pie.util.ToastUtils;
import com.opensource.svgaplayer.SVGAImageView;

import emoticon.keyboard.EmoticonsPanelLayout;
import emoticon.keyboard.utils.KeyboardUtils;
import emoticon.keyboard.widget.EmoticonsEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class VoiceRoomEmoticanLayout extends EmoticonsPanelLayout implements EmoticonsEditText.OnBackKeyClickListener {
    /**
     * Chat input bar. showInputBar and hideInputBar always show exactly one of this bar and
     * bottomPanel.
     */
    public View bottomBar;
    /**
     * Row of room buttons, shown while the input bar is hidden.
     */
    protected View bottomPanel;
    protected View addFriendBtn;
    protected View addFriendGoldBtn;
    protected SVGAImageView giftView;
    protected View giftBgView;
    protected View tapInputView;
    private ImageView sendButton;
    private ImageView gifButton;
    private ImageView requestMicIcon;
    private ImageView requestSingIcon;
    private View micLayout;
    private View singLayout;

    private View micRedDot;
    private TextView redDotCount;
    FlipAnimation goldAnimation;
    private View giftLayout;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private RoomActionListener listener;
    /**
     * True until the gift animation finishes or the gift is tapped; setGiftVisible only starts the
     * animation while this is true.
     */
    private boolean giftAnimPending = true;
    private CheckBox danmuSwitch;
    /**
     * True for normal text sending, false while the GIF button has switched the input to GIF
     * search.
     */
    private boolean textMode = true;

    /**
     * Null until setVoiceRoomType is called; mic and sing visibility depend on it.
     */
    private RoomType roomType;//房间类型

    public VoiceRoomEmoticanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Swaps the plain add-friend button for the gold one and flips it; when the animation ends,
     * the plain button returns. The animation and its listener are created once and reused on
     * every timer tick.
     */
    private void showFriendGold() {
        addFriendGoldBtn.setVisibility(View.VISIBLE);
        addFriendBtn.setVisibility(View.GONE);
        if (goldAnimation == null) {
            goldAnimation = new FlipAnimation();
            goldAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    addFriendGoldBtn.setVisibility(View.GONE);
                    addFriendBtn.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        addFriendGoldBtn.startAnimation(goldAnimation);
    }

    @Override
    protected void inflateKeyboardBar() {
        inflater.inflate(R.layout.voice_bottom_view, this);
    }


    /**
     * A show value of -1 means the emoticon panel opened: the icon changes and the listener is
     * told. Any change brings the input bar up.
     */
    @Override
    public void onFuncChange(int show) {
        if (-1 == show) {//如果显示表情面板，则替换图标
            emoticonButton.setImageResource(R.drawable.icon_btn_emoji_on);

            if (listener != null) {
                listener.onEmoticonPanelOpen();
            }

        } else {
            emoticonButton.setImageResource(R.drawable.icon_btn_emoji_off);
        }
        showInputBar();
    }

    /**
     * Returns quietly when called before initView has bound the views.
     */
    public void showRedPoint(boolean bShow) {
        LogUtils2.logDebug("dev  showRedPoint:" + bShow);
        if (null == singLayout || null == micRedDot) {
            return;
        }
        micRedDot.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initView() {
        super.initView();

        disposables = new io.reactivex.disposables.CompositeDisposable();
        // First tick after 5 seconds, then every 60 seconds. Ticks arrive on the main thread
        // because showFriendGold changes views. The subscription is kept in disposables so release
        // can stop it.
        disposables.add(io.reactivex.Observable.interval(5, 60, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        showFriendGold();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));

        bottomBar = findViewById(R.id.rl_bottom_bar);
        bottomPanel = findViewById(R.id.include_voice_room_bottom);

        addFriendBtn = findViewById(R.id.img_voice_room_friend);
        addFriendGoldBtn = findViewById(R.id.img_voice_room_friend_gold);
        View container = findViewById(R.id.fl_voice_room_friend);
        gifButton = (ImageView) findViewById(R.id.btn_gif);
        giftView = (SVGAImageView) findViewById(R.id.img_voice_room_gift);
        giftBgView = findViewById(R.id.img_voice_room_gift_bg);
        giftLayout = findViewById(R.id.fl_gift);
        tapInputView = findViewById(R.id.text_voice_room_tap_input);
        sendButton = (ImageView) findViewById(R.id.iv_btn);
        container.setOnClickListener(this);
        giftView.setOnClickListener(this);
        giftBgView.setOnClickListener(this);
        tapInputView.setOnClickListener(this);

        danmuSwitch = (CheckBox) findViewById(R.id.cb_danmu_switch);


        micLayout = findViewById(R.id.rl_mic);
        singLayout = findViewById(R.id.rl_sing);


        micRedDot = findViewById(R.id.bottom_button2_red_point);
        redDotCount = (TextView) findViewById(R.id.bottom_button2_red_point_count);

        requestMicIcon = (ImageView) findViewById(R.id.iv_voice_room_request_mic);
        requestSingIcon = (ImageView) findViewById(R.id.iv_voice_room_request_sing);
        // Tag 1 matches the APPLY state of setRequestMicState, which uses 0 for MICDOWN and null
        // for CANCEL.
        requestMicIcon.setTag(1);
        requestMicIcon.setOnClickListener(this);
        requestSingIcon.setOnClickListener(this);
        micLayout.setOnClickListener(this);
        // Checking the box restores the normal send and GIF icons, posts a DanmuEventBean and
        // limits input to 30 characters. Unchecking restores the limit from the edit_char_max_num
        // resource. Both paths leave GIF search mode by setting textMode to true.
        danmuSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    sendButton.setBackgroundResource(R.mipmap.icon_btn_send);
                    getEtChat().setHint(R.string.text_room_edit_hint);
                    gifButton.setImageResource(R.drawable.ic_text_room_gif_unselect);
                    EventBusUtils.post(new DanmuEventBean());
                    chatInput.setHint(getResources().getString(R.string.voice_room_danmu_free_hint));
                    getEtChat().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                } else {
                    chatInput.setHint(getResources().getString(R.string.text_room_edit_hint));
                    getEtChat().setFilters(
                            new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.edit_char_max_num))});
                }
                textMode = true;
            }
        });

        // Plays three loops; onFinished then swaps the animation for the static gift background
        // and marks it as no longer pending.
        giftView.setLoops(3);
        giftView.setCallback(new com.opensource.svgaplayer.SVGACallback() {
            @Override
            public void onFinished() {
                giftAnimPending = false;
                giftView.setVisibility(View.INVISIBLE);
                giftBgView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {
            }
        });

        gifButton.setOnClickListener(this);

        getEtChat().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // The send button is visible only while the input holds text.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Only the mic row follows the argument. The sing row is shown only when roomType is SING,
     * whatever is passed.
     */
    public void setMicAndSingVisible(boolean isMicVisible) {
        if (micLayout != null) {
            if (isMicVisible) {
                micLayout.setVisibility(View.VISIBLE);

            } else {
                micLayout.setVisibility(View.GONE);
            }
        }
        if (singLayout != null) {
            if (roomType == RoomType.SING) {

                singLayout.setVisibility(View.VISIBLE);
            } else {

                singLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Updates only while the mic row is visible. A positive count is shown as text; 0 or less
     * hides the badge with INVISIBLE, so it keeps its space.
     */
    public void setRedPointCount(int count) {
        if (micLayout == null) {
            return;
        }
        if (redDotCount == null) {
            return;
        }
        if (micLayout.getVisibility() == View.VISIBLE) {
            if (count > 0) {
                redDotCount.setText(count + "");
                redDotCount.setVisibility(View.VISIBLE);
            } else {
                redDotCount.setVisibility(View.INVISIBLE);

            }
        }

    }

    /**
     * Does nothing before initView has bound giftLayout.
     */
    public void setGiftVisible(boolean visible) {
        if (giftLayout != null) {
            if (visible) {
                if (giftAnimPending) {
                    giftView.startAnimation();
                }
                giftLayout.setVisibility(VISIBLE);
            } else {
                giftLayout.setVisibility(GONE);
            }
        }
    }

    public boolean isTextMode() {
        return textMode;
    }

    /**
     * Hiding also unchecks the switch, which runs the checked-change listener and so resets the
     * length limit and textMode.
     */
    public void setDanmuSwitchVisible(boolean visible) {
        if (visible) {
            danmuSwitch.setVisibility(View.VISIBLE);
        } else {
            danmuSwitch.setChecked(false);
            danmuSwitch.setVisibility(View.GONE);
        }
    }

    public boolean isDanmuChecked() {
        return danmuSwitch.isChecked();
    }

    public void hideEmoticons() {
        super.toggleFuncView(Integer.MIN_VALUE);
    }

    /**
     * Closes the soft keyboard, hides all function panels and restores the emoji icon, then swaps
     * the input bar back for the button panel.
     */
    @Override
    public void onBackKeyClick() {
        KeyboardUtils.closeSoftKeyboard(getEtChat());
        funcLayout.hideAllFuncView();
        getEtChat().clearFocus();
        emoticonButton.setImageResource(R.drawable.icon_btn_emoji_off);
        hideInputBar();
    }

    @Override
    protected void showInputBar() {
        bottomPanel.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    public View getAddFriendBtn() {
        return addFriendBtn;
    }

    public View getSingBtn() {
        return requestSingIcon;
    }

    @Override
    protected void hideInputBar() {
        bottomPanel.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Call when the view is no longer used. Clearing disposables stops the gold-button timer, and
     * the gift and gold animations are stopped.
     */
    public void release() {
        if (disposables != null) {
            disposables.clear();
        }
        if (giftView != null) {
            giftView.stopAnimation();
        }
        if (goldAnimation != null) {
            goldAnimation.cancel();
        }
    }


    /**
     * Passes the tap to the base panel first. Apart from the GIF and tap-input views, each action
     * returns early when ClickUtils.canClick() is false. Without a network, it shows a toast
     * instead of calling the listener.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Entering GIF search unchecks danmu, and that listener sets textMode to true before the
        // flip below. Example: textMode true with danmu on gives listener true, then the flip
        // gives false.
        if (id == R.id.btn_gif) {
            if (textMode) {
                getEtChat().setHint(R.string.search_gif_tip);
                sendButton.setBackgroundResource(R.drawable.icon_gif_search);
                gifButton.setImageResource(R.drawable.ic_text_room_gif_select);
                if (danmuSwitch != null) {
                    danmuSwitch.setChecked(false);
                }
            } else {
                sendButton.setBackgroundResource(R.mipmap.icon_btn_send);
                getEtChat().setHint(R.string.text_room_edit_hint);
                gifButton.setImageResource(R.drawable.ic_text_room_gif_unselect);
            }
            textMode = !textMode;

        } else if (id == R.id.fl_voice_room_friend) {// 加好友
            if (!com.lansanix.pie.util.ClickUtils.canClick()) {
                return;
            }
            if (NetworkUtils.isNetworkConnected()) {
                if (listener != null) {
                    listener.onFriendClick();
                }
            } else {
                ToastUtils.showToast(R.string.network_not_available);
            }
        } else if (id == R.id.img_voice_room_gift) {// 礼物
            if (!com.lansanix.pie.util.ClickUtils.canClick()) {
                return;
            }
            if (NetworkUtils.isNetworkConnected()) {
                if (listener != null) {
                    listener.onGiftClick();
                }
                // Tapping the animated gift ends the animation for good and shows the static
                // background in its place.
                giftView.stopAnimation();
                giftAnimPending = false;
                giftBgView.setVisibility(View.VISIBLE);
                giftView.setVisibility(View.INVISIBLE);
            } else {
                ToastUtils.showToast(R.string.network_not_available);
            }
        } else if (id == R.id.img_voice_room_gift_bg) {// 礼物
            if (!com.lansanix.pie.util.ClickUtils.canClick()) {
                return;
            }
            if (NetworkUtils.isNetworkConnected()) {
                if (listener != null) {
                    listener.onGiftClick();
                }

                // The background is already showing on this path, so only the pending flag and the
                // animation are reset.
                giftAnimPending = false;
                giftView.stopAnimation();
            } else {
                ToastUtils.showToast(R.string.network_not_available);
            }
        } else if (id == R.id.text_voice_room_tap_input) {// 轻按输入
            hideEmoticons();
        } else if (id == R.id.iv_voice_room_request_mic) {//麦位
            if (!com.lansanix.pie.util.ClickUtils.canClick()) {
                return;
            }
            if (NetworkUtils.isNetworkConnected()) {
                if (listener != null) {
                    listener.onMicClick();
                }
            } else {
                ToastUtils.showToast(R.string.network_not_available);
            }
        } else if (id == R.id.iv_voice_room_request_sing) {//点歌
            if (!com.lansanix.pie.util.ClickUtils.canClick()) {
                return;
            }
            if (NetworkUtils.isNetworkConnected()) {
                if (listener != null) {
                    listener.onSingClick();
                }
            } else {
                ToastUtils.showToast(R.string.network_not_available);
            }
        } else if (id == R.id.rl_mic) {//麦位
            if (!com.lansanix.pie.util.ClickUtils.canClick()) {
                return;
            }
            if (NetworkUtils.isNetworkConnected()) {
                // Tapping the mic row also clears its red dot; both this row and the request-mic
                // icon lead to onMicClick.
                micRedDot.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onMicClick();
                }
            } else {
                ToastUtils.showToast(R.string.network_not_available);
            }
        }

    }


    public void setClick(RoomActionListener listener) {
        this.listener = listener;

    }

    /**
     * 设置麦位状态
     */
    public void setRequestMicState(MicRequestState state) {
        // Only RADIO and SING rooms react; for any other type, including a null roomType, the call
        // is ignored. MICDOWN shows the cancel icon with tag 0, and APPLY the open icon with tag
        // 1. CANCEL shows an animated GIF on a highlighted background with a null tag, and HIDE
        // hides the row.
        if (roomType == RoomType.RADIO
                || roomType == RoomType.SING) {
            if (MicRequestState.MICDOWN == state) {
                micLayout.setVisibility(View.VISIBLE);
                requestMicIcon.setTag(0);
                requestMicIcon.setImageResource(R.drawable.icon_voiceroom_call_cancel);
                requestMicIcon.setBackgroundResource(0);
            } else if (MicRequestState.APPLY == state) {
                micLayout.setVisibility(View.VISIBLE);
                requestMicIcon.setTag(1);
                requestMicIcon.setImageResource(R.drawable.icon_voiceroom_call_open);
                requestMicIcon.setBackgroundResource(0);
            } else if (MicRequestState.CANCEL == state) {
                micLayout.setVisibility(View.VISIBLE);
                requestMicIcon.setTag(null);
                ImageUtils.displayGifResource(requestMicIcon, R.drawable.icon_voiceroom_call_conn);
                requestMicIcon.setBackground(getResources().getDrawable(R.drawable.bg_voice_room_request_mic));
            } else if (MicRequestState.HIDE == state) {
                micLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * A null type is ignored and the previous type kept.
     */
    public void setVoiceRoomType(RoomType roomType) {
        if (roomType != null) {
            this.roomType = roomType;
        }
    }

    /**
     * Also makes the mic row visible. Returns quietly before initView.
     */
    public void setivRequestMicButtonRes(int imgResources) {
        if (requestMicIcon == null) {
            return;
        }
        if (micLayout == null) {
            return;
        }
        requestMicIcon.setImageResource(imgResources);
        micLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Receives the room actions from onClick, plus onEmoticonPanelOpen from onFuncChange.
     */
    public interface RoomActionListener {
        void onMicClick();

        void onSingClick();

        void onFriendClick();

        void onGiftClick();

        void onEmoticonPanelOpen();

    }


    public enum MicRequestState {
        APPLY, CANCEL, MICDOWN, HIDE
    }
}
