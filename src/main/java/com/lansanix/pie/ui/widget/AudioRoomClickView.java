/*
 * Drives a chat-room control with a dice button and a timed chest button. A dice tap shows a
 * one-time cost warning; then logging, a network check and click throttling precede a dice request
 * whose result is posted as a ChatMessage, updates the balance and reaches the RoomDiceListener.
 * The chest cycles through states chosen by requestBoxStatus: a five-minute countdown, an
 * available animation, or a limited state; opening plays an animation and asks the server again.
 * setRoomData must come before restoreChestState or any request, and after release every guarded
 * callback returns early.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.chat.message.ChatMessage;
import com.lansanix.pie.room.RoomType;
import com.lansanix.pie.room.request.SendDiceRequest;
import com.lansanix.pie.room.state.RoomHolder;
import com.lansanix.pie.jsonbean.AudioRoomInfo;
import com.lansanix.pie.jsonbean.BoxGiftBean;
import com.lansanix.pie.jsonbean.SendDiceResultBean;
import com.lansanix.pie.jsonbean.UserLogin;
import com.lansanix.pie.jsonbean.eventbean.RefreshUserBeanEvent;
import com.lansanix.pie.requests.BoxRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.ClickUtils;
import com.lansanix.pie.util.DateTimeHelper;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.NetworkUtils;
import com.lansanix.pie.util.PreferenceUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.sdk.config.ISharedPrefUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;

/**
 * Feature: use for chatroom
 */
public class AudioRoomClickView extends RelativeLayout implements View.OnClickListener {
    /**
     * Stays null until setRoomData gets a non-null room; the dice and status requests return early
     * while it is null.
     */
    private AudioRoomInfo roomInfo;
    private RoomDiceListener roomListener;
    private FrameLayout chestBox;
    private ImageView chestIcon;
    private CustomFontTextView chestLabel;
    private SVGAImageView chestOpenView;
    private SVGAImageView chestAvailableView;
    /**
     * A non-null timer with chestAvailable false means a countdown is running, and chest taps only
     * show the time-limit toast; setChestOpen and release clear it.
     */
    private CountDownChestTimer chestTimer;
    /**
     * Set true only when the countdown finishes and mirrored in the "chestAvailable" preference,
     * so restoreChestState can resume it.
     */
    private boolean chestAvailable = false;
    /**
     * Set only by release and never reset, so every callback guarded by it stops touching views
     * afterwards.
     */
    private boolean released = false; // 判断view是否被释放 没释放为false
    /**
     * Once true, it stays true in this view, and chest taps show only the daily count-limit toast
     * instead of an open request.
     */
    boolean chestLimited = false;
    private Context context;

    public interface RoomDiceListener {
        void onDiceResult(RoomHolder holder);
    }

    public AudioRoomClickView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public AudioRoomClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public AudioRoomClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }


    // inflate the dice and chest buttons and set up the chest animations
    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_audio_room_click, this, true);
        chestBox = view.findViewById(R.id.gift_box);
        chestIcon = view.findViewById(R.id.iv_gift_box);
        chestLabel = view.findViewById(R.id.tv_gift_box);
        chestAvailableView = view.findViewById(R.id.iv_gift_chest_available);
        chestOpenView = view.findViewById(R.id.iv_gift_chest_open);
        // dice button
        View chatView = view.findViewById(R.id.fl_chat);
        if (chatView != null) {
            chatView.setOnClickListener(this);
        }
        chestBox.setOnClickListener(this);
        // The chest starts half transparent and not clickable until the first status response
        // arrives.
        chestIcon.setAlpha(0.5f);
        chestBox.setClickable(false);

        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.icon_diamond_small);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // When the looping available animation ends (setChestAvailable sets 3 loops), it is hidden
        // and the static closed icon, which was made invisible during playback, is shown again.
        chestAvailableView.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onFinished() {
                if (released) {
                    return;
                }
                chestAvailableView.stopAnimation();
                chestAvailableView.setVisibility(GONE);
                chestIcon.setVisibility(VISIBLE);
            }

            @Override
            public void onPause() {

            }
        });

        // When the one-shot open animation ends, the icon is shown and the server is asked again;
        // since setChestOpen nulled chestTimer, a positive status then starts a fresh countdown
        // instead of being ignored.
        chestOpenView.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onFinished() {
                if (released) {
                    return;
                }
                if (chestOpenView != null) {
                    chestOpenView.stopAnimation();
                    chestOpenView.setVisibility(GONE);
                }
                chestIcon.setVisibility(VISIBLE);
                requestBoxStatus();
            }

            @Override
            public void onPause() {

            }
        });
    }

    /**
     * Confirming runs checkAndSendDice, while cancelling has no listener and does nothing.
     */
    private void showFirstDiceDialog() {
        DialogUtils.showAlertDialog(context, R.string.first_play_dice_cost_diamond_remind, R.string.cancel, null, R.string.confirm, new TwoButtonDialog.RightClickListener() {
            @Override
            public void onClick() {
                checkAndSendDice();
            }

        }, false, true);
    }

    /**
     * The logging point depends on the room type: "1" gives the chatroom point, "2" the KTV point,
     * and any other value, including null, the FM room point; only then are the network check and
     * click throttle applied.
     */
    private void checkAndSendDice() {
        if (roomInfo == null) {
            return;
        }
        String audioType = roomInfo.getAudioType();
        String point = "";
        if ("1".equals(audioType)) {
            point = "DataSta_Click_ChatroomPage_dice";
        } else if ("2".equals(audioType)) {
            point = "DataSta_Click_KtvListPage_JoinKtvRoom";
        } else {
            point = "DataSta_Click_FmroomPage_dice";
        }
        PiePointLogger.log(this.getClass().getSimpleName(), point);
        // 如果网络有问题
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_not_available);
            return;
        }
        // 防止快速点击
        if (ClickUtils.canClick()) {
            sendDiceRequest();
        }
    }

    // asks the server whether the chest can be opened and updates the chest state
    private void requestBoxStatus() {
        if (roomInfo == null) {
            return;
        }
        BoxRequest request = new BoxRequest();
        request.getBoxStatusRequest(roomInfo.getAudioId(), new BaseHttpCallback() {
            public void handleResponse(BaseResponse response) {
                if (released) {
                    return;
                }
                try {
                    Boolean isCanOpen = (Boolean) response.dataInfo;
                    LogUtils2.logInfo("PieLog getBoxStatusRequest isCanOpen:" + isCanOpen);

                    chestBox.setClickable(true);
                    // true with chestAvailable set shows the available state; true without it
                    // starts a countdown only if none exists; false shows the limited state.
                    if (isCanOpen) {
                        //如果信封已经空闲直接设置空闲状态
                        if (chestAvailable) {
                            setChestAvailable();
                        } else {
                            //信封闭合
                            chestIcon.setImageResource(R.mipmap.icon_room_chest_close);
                            //如果计时器当前不存在，就实例化
                            if (chestTimer == null) {
                                synchronized (this) {
                                    if (chestTimer == null) {
                                        //实例化计时器，设置callback回调，并启动计时器，在onTick2中会不停的更新信封上的
                                        //倒计时
                                        chestTimer = new CountDownChestTimer(5 * 60 * 1000, 1000, new ChestCallback() {
                                            @Override
                                            public void onFinish() { // 倒计时结束
                                                setChestAvailable();
                                            }

                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                                String content = DateTimeHelper.formatGmt(millisUntilFinished, "mm:ss"); // 分秒
                                                chestLabel.setText(content); //信封文字
                                            }
                                        });
                                        //设置信封倒计时状态
                                        setChestCountDown();
                                        //开启计时器
                                        chestTimer.start();
                                    }
                                }
                            }
                        }
                    } else {
                        setChestLimited();
                    }
                } catch (Exception e) {
                }
            }


            @Override
            public void onException(HttpResponse response) {
                LogUtils2.logInfo("PieLog getBoxStatusRequest, onException");
            }

            @Override
            public void onFailed(int code) {
                LogUtils2.logInfo("PieLog getBoxStatusRequest, onFailed:" + code);
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse) o);
            }
        });
    }

    //设置信封能开的动画
    private void setChestAvailable() {
        if (released) {
            return;
        }
        LogUtils2.logInfo("PiELog setChestAvailable");

        chestLabel.setText(R.string.gain);
        chestIcon.setAlpha(1.0f);
        chestBox.setClickable(true);

        chestIcon.setImageResource(R.mipmap.icon_room_chest_close);
        chestIcon.setVisibility(INVISIBLE);
        chestOpenView.setVisibility(GONE);
        chestAvailableView.setVisibility(VISIBLE);
        chestAvailableView.setLoops(3);

        // play the animation if it is not already playing
        if (!chestAvailableView.isAnimating()) {
            chestAvailableView.startAnimation();
        }
    }

    //信封已经被打开了
    private void setChestLimited() {
        if (released) {
            return;
        }
        LogUtils2.logInfo("PiELog setChestLimited");
        if (chestOpenView != null) {
            chestOpenView.setVisibility(GONE);
        }

        if (chestAvailableView != null) {
            if (chestAvailableView.isAnimating()) {
                chestAvailableView.stopAnimation();
            }
            chestAvailableView.setVisibility(GONE);
        }
        chestIcon.setVisibility(VISIBLE);
        chestIcon.setImageResource(R.mipmap.icon_room_chest_open);
        chestLabel.setText(R.string.got);
        chestIcon.setAlpha(0.5f);
        chestLimited = true;
        chestBox.setClickable(true);
        chestAvailable = false;
        PreferenceUtils.putBoolean(getContext(), "chestAvailable", false);
    }

    /**
     * Clearing chestTimer lets the next status response start a new countdown; the box stays
     * unclickable and the icon fully transparent until the open animation ends and a later state
     * method sets them again.
     */
    private void setChestOpen() {
        if (released) {
            return;
        }
        LogUtils2.logInfo("PiELog setChestOpen");
        chestTimer = null;
        chestAvailable = false;
        PreferenceUtils.putBoolean(getContext(), "chestAvailable", false);
        chestLabel.setText(R.string.got);
        chestBox.setClickable(false);
        chestIcon.setImageResource(R.mipmap.icon_room_chest_open);
        chestIcon.setAlpha(0.0f); //0.0表示完全透明
        chestIcon.setVisibility(INVISIBLE);

        if (chestAvailableView.isAnimating()) {
            chestAvailableView.stopAnimation();
        }
        chestAvailableView.setVisibility(GONE);
        chestOpenView.setVisibility(VISIBLE);
        chestOpenView.setLoops(1);
        chestOpenView.startAnimation();//播放动画
    }

    // 设置信封的倒计时状态，只有timer不为空的时候
    private void setChestCountDown() {
        if (released) {
            return;
        }
        LogUtils2.logInfo("PiELog setChestCountDown");
        if (chestAvailableView.isAnimating()) {
            chestAvailableView.stopAnimation();
        }
        chestAvailableView.setVisibility(GONE);
        chestOpenView.setVisibility(GONE);
        chestIcon.setVisibility(VISIBLE);
        chestIcon.setImageResource(R.mipmap.icon_room_chest_close);
        chestIcon.setAlpha(0.5f);
        chestBox.setClickable(true);
    }

    //这个是发送抛骰子的关键代码
    public void sendDiceRequest() {
        UserLogin userLogin = PiE.Companion.getUser();
        if (userLogin == null || roomInfo == null) {
            return;
        }
        new SendDiceRequest("" + roomInfo.getAudioId(), userLogin.getNickName(), userLogin.getHeadPic(), new BaseHttpCallback() {
            public void handleResponse(BaseResponse<SendDiceResultBean> response) {
                if (released) {
                    return;
                }
                // Only a response with code 0 and data counts as success; anything else is
                // silently ignored here.
                if (response != null && response.code == 0 && response.dataInfo != null) {
                    SendDiceResultBean bean = response.dataInfo;
                    ChatMessage provider = ChatMessage.ofDiceResult(bean);
                    EventBusUtils.post(provider);
                    try {
                        // Any exception while copying the new balance to the user is swallowed, so
                        // the listener is still notified.
                        double balance = bean.getBalance();
                        PiE.Companion.getUser().setBalance(balance);
                    } catch (Exception e) {
                    }
                    if (roomListener != null) {
                        roomListener.onDiceResult(new RoomHolder().setProvider(provider));
                    }
                }
            }


            @Override
            public void onException(HttpResponse response) {
                ToastUtils.showToast(R.string.request_fail);
            }

            @Override
            public void onFailed(int code) {
                // These two codes show the insufficient-balance dialog, unless the view is
                // released; every other code shows a generic failure toast.
                if (code == 30000012 || code == 8000002) {
                    if (released) {
                        return;
                    }
                    DialogUtils.showInsufficientBalanceDialog(context);
                } else {
                    ToastUtils.showToast(R.string.request_fail);
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse) o);
            }
        });
    }

    public void setListener(RoomDiceListener listener) {
        roomListener = listener;
    }

    /**
     * A null room is ignored, so the previous room, if any, stays in use.
     */
    public void setRoomData(AudioRoomInfo audioRoomInfo) {
        if (audioRoomInfo == null) {
            return;
        }
        roomInfo = audioRoomInfo;
        setRoomType(RoomType.fromCode(audioRoomInfo.getAudioType()));
    }

    public void setRoomType(RoomType roomType) {

    }

    /**
     * released is set first so that any network or animation callback arriving afterwards returns
     * early; the timer is cancelled and dropped, and both animations are stopped.
     */
    public void release() {
        released = true;
        if (chestTimer != null) {
            chestTimer.cancel();
            chestTimer = null;
        }

        if (chestAvailableView != null) {
            if (chestAvailableView.isAnimating()) {
                chestAvailableView.stopAnimation();
            }
        }

        if (chestOpenView != null) {
            if (chestOpenView.isAnimating()) {
                chestOpenView.stopAnimation();
            }
        }
    }

    //恢复信封的状态
    public void restoreChestState() {
        chestAvailable = PreferenceUtils.getBoolean(getContext(), "chestAvailable", false);
        requestBoxStatus();
    }

    public interface ChestCallback {
        void onFinish();

        void onTick(long millisUntilFinished);
    }

    /**
     * Wraps CountDownTimer to keep chestAvailable and its preference in step: construction clears
     * both, and onFinish sets both to true before calling the callback, so setChestAvailable and
     * onClick already see the new value.
     */
    class CountDownChestTimer extends CountDownTimer {
        ChestCallback callback = null;

        public CountDownChestTimer(long millisInFuture, long countDownInterval, ChestCallback cb) {
            super(millisInFuture, countDownInterval);
            chestAvailable = false;
            PreferenceUtils.putBoolean(getContext(), "chestAvailable", false);
            this.callback = cb;
        }

        @Override
        public void onFinish() {
            chestAvailable = true;
            PreferenceUtils.putBoolean(getContext(), "chestAvailable", true);
            if (callback != null) {
                callback.onFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (callback != null) {
                callback.onTick(millisUntilFinished);
            }
        }
    }

    // handles clicks on the dice and chest buttons
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fl_chat) {// dice button
            LogUtils2.logInfo("pielog  送筛子");

            // 是否是第一次点击骰子？
            boolean is_first = ISharedPrefUtils.getPref(context, "first_record")
                    .getBoolean("first_play_dice_cost_diamond", false);
            if (!is_first) {
                // 第一次点击，提示掷骰子会消耗钻石
                showFirstDiceDialog();
                ISharedPrefUtils.getPref(context, "first_record").putBooleanValue("first_play_dice_cost_diamond", true);
            } else { // 这个是存放发送筛子的逻辑的
                checkAndSendDice();
            }
        } else if (id == R.id.gift_box) {
            // Checks in order: a running countdown shows the time-limit toast, then the limited
            // state shows today's count, and only otherwise is the open request sent.
            if (chestTimer != null && !chestAvailable) {
                ToastUtils.showToast(R.string.room_chest_time_limit);
                return;
            }
            if (chestLimited) {
                ToastUtils.showToast(
                        String.format(PiE.Companion.getResString(R.string.room_chest_count_limit), "" + PiE.Companion.getUser().getTodayChestSugarCount()));

                return;
            }
            BoxRequest request = new BoxRequest();
            request.openBoxRequest(roomInfo.getAudioId(), new BaseHttpCallback() {// 点击信封会执行这里
                public void handleResponse(BaseResponse<BoxGiftBean> response) {
                    BoxGiftBean bean = response.dataInfo;
                    if (bean == null) {
                        return;
                    }
                    LogUtils2.logInfo("PieLog openBox, currentCount:" + bean.getCurrentCount() + ", giftCount:" + bean.getGiftCount());
                    ToastUtils.showToast(String.format(PiE.Companion.getResString(R.string.room_chest_open_result), bean.getGiftCount()));
                    // On success, the user's sugar balance and today's chest count come from the
                    // response, a refresh event is posted, and the chest moves to the open state.
                    PiE.Companion.getUser().setSugarBalance(bean.getCurrentCount());
                    PiE.Companion.getUser().setTodayChestSugarCount(bean.getReceiveCount());

                    EventBusUtils.post(new RefreshUserBeanEvent());
                    setChestOpen();
                }

                @Override
                public void onException(HttpResponse response) {
                    LogUtils2.logInfo("PieLog openBox, onException");
                    ToastUtils.showToast(R.string.request_failed_try_again);
                }

                @Override
                public void onFailed(int code) {
                    LogUtils2.logInfo("PieLog openBox, onFailed:" + code);
                    // This code moves the chest to the limited state; every other failure shows
                    // the retry toast.
                    if (code == 27000070) {
                        setChestLimited();
                    } else {
                        ToastUtils.showToast(R.string.request_failed_try_again);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((BaseResponse) o);
                }
            });
        }
    }
}
