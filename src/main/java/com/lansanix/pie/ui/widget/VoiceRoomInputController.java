/*
 * Drives the chat input bar of an audio room. It binds the emoticon panel views from the activity
 * and sends typed text either as a chat message or, in radio rooms with the danmu switch on, as
 * danmu. In GIF mode, input becomes a delayed search whose results fill a horizontal list, and
 * tapping a result sends that GIF. One Handler carries all delayed work: message 103 runs the GIF
 * search, 100 shows the add-friend tip and 101 the first-time sing tip. The gifSearching flag is
 * shared by the panel callbacks, clearInput and the search callback, and decides whether late
 * search results are still shown. setRoomType decides which panel buttons are visible, and release
 * drops pending messages and EventBus registrations.
 */
package com.lansanix.pie.ui.widget;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlenix.account.AccountManager;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.GroupCustomMessage;
import com.lansanix.pie.PiE;
import com.lansanix.pie.PieConfig;
import com.lansanix.pie.R;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.chat.message.ChatMessage;
import com.lansanix.pie.jsonbean.AudioRoomInfo;
import com.lansanix.pie.jsonbean.PiePoint;
import com.lansanix.pie.jsonbean.UserLogin;
import com.lansanix.pie.jsonbean.eventbean.KeyboardEvent;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.ChatBottomPresenter.GifListAdapter;
import com.lansanix.pie.util.BackPressHandler;
import com.lansanix.pie.util.ClickUtils;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.EmojiHelper;
import com.lansanix.pie.util.EmoticonUtils;
import com.lansanix.pie.util.GphApiClient;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.PreferenceUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.audio.model.AudioUserInfo;
import com.lansanix.pie.room.RoomData;
import com.lansanix.pie.room.RoomType;
import com.lansanix.pie.room.request.SendGifMessageRequest;
import com.lansanix.pie.room.request.SendMessageRequest;

import emoticon.keyboard.EmoticonsPanelLayout;
import emoticon.keyboard.data.EmojiEntity;
import emoticon.keyboard.data.EmoticonEntity;
import emoticon.keyboard.interfaces.EmoticonClickListener;
import emoticon.keyboard.utils.KeyboardUtils;
import emoticon.keyboard.widget.FuncLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间窗口
 */

public class VoiceRoomInputController implements BackPressHandler, FuncLayout.OnFuncKeyBoardListener {

    /**
     * Found in the activity layout; every cast in this class treats it as a
     * VoiceRoomEmoticanLayout, so another layout type would throw ClassCastException.
     */
    public EmoticonsPanelLayout emoticonsPanel;

    /**
     * Stored even before the panel exists; setMicStateListener forwards it to the panel only when
     * the panel is non-null.
     */
    public VoiceRoomEmoticanLayout.MicRequestState micStateListener;

    /**
     * Made visible by onFuncPop; tapping it closes the panel and hides the GIF list.
     */
    private View maskView;

    private View addFriendBtn, singBtn;

    /**
     * Built anew each time handler message 100 fires; its click listener dismisses it and forwards
     * to onFriendClick.
     */
    private InviteTipPopup addFriendTip;

    /**
     * Built by handler message 101 only while the first_enter_ktv_room preference is still true.
     */
    private TipPopupWindow ktvTip;

    private AudioRoomActivity activity;

    /**
     * Read from the account manager once in the constructor and never reassigned here.
     */
    private UserLogin accountUser;

    private ChatPanelListener panelListener;

    /**
     * Supplies roomId for every send request and secret for the radio host check in setRoomType.
     */
    private RoomData roomState;

    /**
     * Holds the owner id and online count that setRoomType reads to decide whether to schedule the
     * tips.
     */
    private AudioRoomInfo roomInfo;

    private GifListAdapter gifAdapter;

    private RecyclerView gifRecycler;

    private TextView gifHintText;

    /**
     * Passes mode straight to the panel's red-point counter.
     */
    public void setPanelMode(int mode) {
            ((VoiceRoomEmoticanLayout) emoticonsPanel).setRedPointCount(mode);
    }

    /**
     * Stores the new info before calling setRoomType, so the owner and online checks there see the
     * updated values.
     */
    public void updateRoomInfo(AudioRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        setRoomType(RoomType.fromCode(roomInfo.getAudioType()));
    }

    /**
     * Callbacks to the hosting room screen for mic, friend, sing and gift actions raised from the
     * panel or its tips.
     */
    public interface ChatPanelListener {

        /**
         * Called from the gift button with a fresh empty list and isShowGift set to true.
         */
        void updateGifList(List<AudioUserInfo> userInfos, boolean isShowGift);

        void onRequestMic();

        void onFriendClick();

        void onSingClick();

    }

    public void setMicStateListener(VoiceRoomEmoticanLayout.MicRequestState listener) {
        this.micStateListener = listener;
        if (emoticonsPanel != null)
            ((VoiceRoomEmoticanLayout) emoticonsPanel).setRequestMicState(micStateListener);
    }

    public void setPanelListener(ChatPanelListener listener) {
        this.panelListener = listener;
    }

    private View gifContainer;

    public void setRoomState(RoomData roomState) {
        this.roomState = roomState;
    }

    private RoomType roomType = RoomType.TALK;

    private UserLogin localUser;

    /**
     * initViews only installs listeners that read localUser later, when a send happens, so reading
     * localUser after initViews is enough.
     */
    public VoiceRoomInputController(AudioRoomActivity activity, RoomData roomState, AudioRoomInfo roomInfo) {
        this.activity = activity;
        this.roomState = roomState;
        this.roomInfo = roomInfo;
        accountUser = (UserLogin) AccountManager.getInstance().getCachedUser();
        initViews();
        localUser = PiE.Companion.getUser();
        // Subscribes receiveKeyboardEvent; release unregisters it.
        EventBusUtils.register(this);
    }

    private void initViews() {
        emoticonsPanel = (EmoticonsPanelLayout) activity.findViewById(R.id.voice_root_emoticon_view);
        maskView = activity.findViewById(R.id.mask_view);
        gifRecycler = (RecyclerView) activity.findViewById(R.id.rcl_gif_view);
        gifContainer = activity.findViewById(R.id.fl_gif_view);
        addFriendBtn = ((VoiceRoomEmoticanLayout) emoticonsPanel).getAddFriendBtn();
        singBtn = ((VoiceRoomEmoticanLayout) emoticonsPanel).getSingBtn();
        gifHintText = (TextView) activity.findViewById(R.id.tv_gif_view);

        EmoticonUtils.bindEmojiFilter(emoticonsPanel.getEtChat());

        // Emoticon clicks go to emoticonListener, which inserts the emoji into the same edit text.
        emoticonsPanel.setAdapter(EmoticonUtils.getEmoticonAdapter(activity, emoticonListener));
        // Makes this controller receive onFuncPop and onFuncClose, which drive the mask and the
        // gifSearching flag.
        emoticonsPanel.addOnFuncKeyBoardListener(this);
        emoticonsPanel.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The danmu switch is read at click time, so toggling it affects only the next
                // send.
                boolean isDanmu = ((VoiceRoomEmoticanLayout) emoticonsPanel).isDanmuChecked();
                // The send button has two meanings: in text mode it sends the input, otherwise it
                // starts a GIF search.
                if (!((VoiceRoomEmoticanLayout) emoticonsPanel).isTextMode()) {
                    // GIF 模式：延迟按输入内容搜索
                    messageHandler.removeMessages(103);
                    // The removeMessages(103) just before this and the 200 ms delay debounce
                    // searches: two taps 100 ms apart leave only the second message, which runs
                    // 200 ms after that tap.
                    Message message = Message.obtain();
                    message.what = 103;
                    // An empty trimmed string still queues a message, and handling it hides the
                    // GIF list.
                    message.obj = emoticonsPanel.getEtChat().getText().toString().trim();
                    messageHandler.sendMessageDelayed(message, 200);
                } else {
                    sendInput(isDanmu);
                }
            }
        });

        ((VoiceRoomEmoticanLayout) emoticonsPanel).setClick(new VoiceRoomEmoticanLayout.RoomActionListener() {

            @Override
            public void onMicClick() {
                if (panelListener != null)
                    panelListener.onRequestMic();
            }

            @Override
            public void onSingClick() {
                if (panelListener != null)
                    panelListener.onSingClick();
            }

            @Override
            public void onFriendClick() {
                if (panelListener != null)
                    panelListener.onFriendClick();
            }

            @Override
            public void onGiftClick() {
                if (panelListener != null) {
                    ArrayList<AudioUserInfo> audioUserInfos = new ArrayList<>();
                    panelListener.updateGifList(audioUserInfos, true);
                }
            }

            @Override
            public void onEmoticonPanelOpen() {
                // Hides search results so the GIF list and the emoticon panel are not shown
                // together.
                if (gifContainer != null) {
                    gifContainer.setVisibility(View.GONE);
                }
            }

        });

        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maskView.setVisibility(View.GONE);
                // Closes the emoticon panel or keyboard together with the mask.
                emoticonsPanel.reset();
                if (gifContainer != null) {
                    gifContainer.setVisibility(View.GONE);
                }
            }
        });

        emoticonsPanel.getEtChat().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acts only in GIF mode; in text mode it returns false so the EditText keeps its
                // default action. Enter is matched only on ACTION_DOWN, so one key press queues
                // one search.
                if (!((VoiceRoomEmoticanLayout) emoticonsPanel).isTextMode() && (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN))) {

                    String value = emoticonsPanel.getEtChat().getText().toString().trim();
                    // Unlike the send button, empty input or a missing panelListener queues
                    // nothing, yet the event is still consumed by returning true.
                    if (!TextUtils.isEmpty(value) && panelListener != null) {
                        messageHandler.removeMessages(103);
                        Message message = Message.obtain();
                        message.what = 103;
                        message.obj = value.trim();
                        messageHandler.sendMessageDelayed(message, 200);
                    }

                    return true;
                }
                return false;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gifRecycler.setLayoutManager(layoutManager);
        gifAdapter = new GifListAdapter(R.layout.item_imchat_gif_list);
        gifRecycler.setAdapter(gifAdapter);
        // Shown by the adapter while the GIF list has no data, such as after it is emptied on
        // send.
        gifAdapter.setEmptyView(LayoutInflater.from(activity).inflate(
                R.layout.empty_no_gif_list, null));
        gifAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Guards against a stale position after the adapter data was replaced.
                if (adapter.getData().size() > position) {
                    GphApiClient.GifItem gifItem = (GphApiClient.GifItem) adapter.getData().get(position);
                    if (null == gifItem || TextUtils.isEmpty(gifItem.getUrl())) {
                        return;
                    }
                    // clearInput cancels pending searches and clears gifSearching; together with
                    // hiding and emptying the list, this keeps a late search result from being
                    // displayed.
                    clearInput();
                    gifContainer.setVisibility(View.GONE);
                    messageHandler.removeMessages(103);
                    gifAdapter.setNewData(new ArrayList());
                    sendGift(gifItem.getUrl());
                }

            }

        });
    }

    /**
     * True while the function keyboard is up or a search is running. Search results fill the
     * adapter only while this is true; otherwise the GIF container is hidden.
     */
    private boolean gifSearching = false;

    /**
     * 发送输入的内容
     */
    private void sendInput(boolean danmu) {
        // When canClick returns false the input is left untouched and nothing is sent.
        if (ClickUtils.canClick()) {
            Editable editable = emoticonsPanel.getEtChat().getText();
            String inputValue = editable.toString().trim();
            if (!TextUtils.isEmpty(inputValue)) {
                // The input is cleared before the request, so a failed send does not restore the
                // text.
                clearInput();
                sendMessage(danmu, inputValue);
            }
        }
    }

    /**
     * 发送聊天信息，电台房开启弹幕时改为发送弹幕
     *
     * @param inputValue 发送的文本信息
     */
    private void sendMessage(boolean danmu, String inputValue) {
        // Closes the panel before logging and sending.
        emoticonsPanel.reset();
        PiePoint piePoint;
        // Any type other than TALK and RADIO, including FRIEND and SING, is logged with the KTV
        // event name.
        if (roomType == RoomType.TALK) {
            piePoint = new PiePoint(getClass().getSimpleName(), "DataSta_Click_ChatroomPage_Speak");
        } else if (roomType == RoomType.RADIO) {
            piePoint = new PiePoint(getClass().getSimpleName(), "DataSta_Click_FmroomPage_Speak");
        } else {
            piePoint = new PiePoint(getClass().getSimpleName(), "DataSta_Click_KtvroomPage_Speak");
        }
        PiePointLogger.log(piePoint);

        // Sends a normal chat message unless all of these hold: danmu is requested, the text is
        // non-empty and the activity reports a RADIO room. The activity's type is checked here,
        // not this controller's roomType field; for example, danmu on in a TALK room still sends
        // plain chat.
        if (!danmu || TextUtils.isEmpty(inputValue) || activity.getRoomType() != RoomType.RADIO) {
            // roomId is turned into a String by concatenation; localUser supplies the sender's
            // name and avatar.
            new SendMessageRequest("" + roomState.roomId, inputValue, localUser.getNickName(), localUser.getHeadPic(), new BaseHttpCallback() {
                public void handleSuccess(BaseResponse<String> response) {

                    // Code 12000006 is treated like 0 here: the text still appears locally through
                    // a ChatMessage event.
                    if (response.code == 0 || response.code == 12000006) {
                        EventBusUtils.post(ChatMessage.ofText(inputValue));
                    } else {
                        ToastUtils.showRes(R.string.request_fail);
                    }

                }

                @Override
                public void onException(HttpResponse response) {
                    ToastUtils.showRes(R.string.request_fail);
                }

                @Override
                public void onFailed(int code) {
                    // Failure code 12000006 shows its own toast and still posts the message
                    // locally, -100 shows nothing, and every other code shows the generic failure
                    // toast.
                    if (code == 12000006) {
                        ToastUtils.showRes(R.string.nickname_include_fuck_keys);
                        EventBusUtils.post(ChatMessage.ofText(inputValue));
                    } else if (code != -100) {
                        ToastUtils.showRes(R.string.request_fail);
                    }

                }

                @Override
                public void onSuccess(Object result) {
                    // onSuccess delegates to handleSuccess, so the response code check above
                    // applies to every successful response.
                    handleSuccess((BaseResponse) result);
                }
            });
        } else {
            sendDanmu(inputValue);
        }
    }

    private void sendDanmu(String inputValue) {
        if (TextUtils.isEmpty(inputValue)) {
            return;
        }

        String content = inputValue;
        // The request sends at most 30 characters; for example, a 45-character input sends its
        // first 30.
        if (content.length() > 30) {
            content = content.substring(0, 30);
        }
        // Danmu uses accountUser, cached at construction, while chat and GIF sends use localUser
        // from PiE's companion.
        new SendMessageRequest(roomState.roomId, content, accountUser.getNickName(), accountUser.getHeadPic(),
                new BaseHttpCallback() {
                    public void handleSuccess(BaseResponse<String> response) {
                        // Skips the local danmu event once the activity is finishing or destroyed.
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            LogUtils2.logInfo("pielog  发送了弹幕");
                            GroupCustomMessage groupMessage = new GroupCustomMessage();
                            groupMessage.fromUserId = accountUser.getUserId();
                            groupMessage.fromUserNickName = accountUser.getNickName();
                            groupMessage.fromUserPic = accountUser.getHeadPic();
                            groupMessage.message = inputValue;
                            groupMessage.messageType = "danmu";
                            groupMessage.groupType = "2";
                            EventBusUtils.post(groupMessage);
                        }
                    }

                    @Override
                    public void onException(HttpResponse response) {
                        ToastUtils.showText(activity.getResources().getString(R.string.request_fail));
                    }

                    @Override
                    public void onFailed(int code) {
                        String error = null;
                        // 12000001 and the default both give the generic failure text, while -100
                        // leaves error null so no toast appears.
                        switch (code) {
                            case 12000001:
                                error = activity.getResources().getString(R.string.request_fail);
                                break;
                            case 26000011:
                                error = activity.getResources().getString(R.string.mute_user_tip);
                                break;
                            case 12000006:
                                error = activity.getResources().getString(R.string.nickname_include_fuck_keys);
                                break;
                            case -100:
                                break;
                            default:
                                error = activity.getResources().getString(R.string.request_fail);
                        }

                        if (!TextUtils.isEmpty(error)) {
                            ToastUtils.showText(error);
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleSuccess((BaseResponse) result);
                    }
                }, true);
    }

    /**
     * Cancels any pending GIF search and clears gifSearching before wiping the text, so a search
     * already in flight hides the list instead of filling it. The message removal runs even when
     * the panel is null.
     */
    public void clearInput() {
        messageHandler.removeMessages(103);
        if (null != emoticonsPanel) {
            gifSearching = false;
            emoticonsPanel.getEtChat().setText("");
            // Keeps focus in the input for the next entry.
            emoticonsPanel.getEtChat().requestFocus();
        }
    }

    private void sendGift(String gifUrl) {
        if (TextUtils.isEmpty(gifUrl))
            return;

        // The GIF is posted locally before the request starts, so it appears even if the request
        // later fails; a success response does nothing further.
        EventBusUtils.post(ChatMessage.ofMessage(gifUrl));
        new SendGifMessageRequest("" + roomState.roomId, gifUrl, localUser.getNickName(), localUser.getHeadPic(), new BaseHttpCallback() {

            public void handleSuccess(BaseResponse<String> response) {

            }

            @Override
            public void onException(HttpResponse response) {
                ToastUtils.showRes(R.string.request_fail);
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showRes(R.string.request_fail);
            }

            @Override
            public void onSuccess(Object result) {
                handleSuccess((BaseResponse) result);
            }
        });
    }

    EmoticonClickListener emoticonListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            if (isDelBtn) {
                EditText editText = (EditText) emoticonsPanel.getEtChat();
                // The delete key removes one unit from the edit text through a simulated
                // backspace.
                EmoticonUtils.simulateBackspace(editText);
            } else {
                if (o == null)
                    return;
                // Items of action type PieConfig.typeTwo are ignored.
                if (actionType == PieConfig.typeTwo)
                    return;

                String content = null;
                // Only EmoticonEntity and EmojiEntity give text; any other object leaves content
                // null and returns below.
                if (o instanceof EmoticonEntity) {
                    content = ((EmoticonEntity) o).content;
                } else if (o instanceof EmojiEntity) {
                    content = ((EmojiEntity) o).getEmoji();
                }

                if (TextUtils.isEmpty(content)) {
                    return;
                }
                int index;
                int size = 0;
                try {
                    // Emoji are sized to the edit text's font height; when that height is below 1,
                    // the integer resource emoji_width, in dp, is converted to pixels instead.
                    index = KeyboardUtils.getFontHeight((TextView) emoticonsPanel.getEtChat());
                    if (index < 1) {
                        size = DensityUtil.dpToPx(PiE.Companion.getPieContext().getResources()
                                .getInteger(R.integer.emoji_width));
                    } else {
                        size = index;
                    }

                    EmojiHelper.getInstance().appendEmojiText(activity, emoticonsPanel.getEtChat(), size, content);

                } catch (IOException e) {
                    // A failed insert is only logged; the input is left as it was.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Updates the field read by sendMessage for event logging, and the panel's own type.
     */
    private void applyRoomType(RoomType roomType) {
        this.roomType = roomType;
        ((VoiceRoomEmoticanLayout) emoticonsPanel).setVoiceRoomType(roomType);
    }

    /**
     * 语音房状态
     *
     * @param type 状态
     */
    public void setRoomType(RoomType type) {
        applyRoomType(type);
        VoiceRoomEmoticanLayout layout = ((VoiceRoomEmoticanLayout) emoticonsPanel);
        // The red point is cleared on every type change.
        layout.showRedPoint(false);
        layout.setRedPointCount(0);

        boolean isMyRoom = false;
        boolean isOnlyOneOne = false;

        // Needs both roomInfo and its userId; without them isMyRoom stays false and no add-friend
        // tip is scheduled.
        if (null != roomInfo && null != roomInfo.getUserId()) {
            isMyRoom = roomInfo.getUserId().equals(localUser.getUserId());
            isOnlyOneOne = (roomInfo.getOnline() <= 1);
            // An owner alone in the room (online count 0 or 1) gets the add-friend tip after 3 s;
            // pending 100 messages are removed first, so repeated calls schedule only one.
            if (isMyRoom && isOnlyOneOne) {
                messageHandler.removeMessages(100);
                messageHandler.sendEmptyMessageDelayed(100, 3000);
            }
        }

        // Cases that return skip the final hiding of mic and sing. TALK, FRIEND and a RADIO room
        // not both created and hosted by the current user break out and hide them.
        switch (type) {
            case TALK:
            case FRIEND:
                layout.setGiftVisible(true);
                layout.setDanmuSwitchVisible(false);
                break;
            case STATION: // 电台
            // Station and offline rooms hide every optional control and keep no tips beyond any
            // add-friend tip scheduled above.
            case OFFLINE: // 下线
                layout.setDanmuSwitchVisible(false);
                layout.setMicAndSingVisible(false);
                layout.setGiftVisible(false);
                return;
            case SING: // K歌
                layout.setGiftVisible(true);
                layout.setDanmuSwitchVisible(false);
                layout.setMicAndSingVisible(true);
                layout.setivRequestMicButtonRes(R.drawable.icon_voiceroom_call_open);
                messageHandler.removeMessages(101);
                // An owner alone gets the sing tip at 8 s, after the add-friend tip at 3 s; anyone
                // else gets it at 3 s.
                if (isMyRoom && isOnlyOneOne) {
                    messageHandler.sendEmptyMessageDelayed(101, 8 * 1000L);
                } else {
                    messageHandler.sendEmptyMessageDelayed(101, 3 * 1000L);
                }
                return;
            case RADIO:
                layout.setGiftVisible(true);
                layout.setDanmuSwitchVisible(true);
                layout.setMicAndSingVisible(true);
                layout.setivRequestMicButtonRes(R.drawable.icon_voiceroom_call_open);
                // isCreator repeats the owner check against the current user, and isHostMe
                // compares roomState.secret with the user id; only when both hold do mic and sing
                // stay visible.
                boolean isCreator = roomInfo != null && roomInfo.getUserId() != null && roomInfo.getUserId().equals(PiE.Companion.getUser().getUserId());
                boolean isHostMe = roomState != null && roomState.secret.equals(PiE.Companion.getUser().getUserId());
                if (isCreator && isHostMe)
                    return;
                break;
            default:
                return;
        }

        layout.setMicAndSingVisible(false);
    }

    /**
     * Only toggles the panel's red point; mic state itself is not stored here.
     */
    public void setMicEnabled(boolean enabled) {
        ((VoiceRoomEmoticanLayout) emoticonsPanel).showRedPoint(enabled);
    }


    /**
     * Reflects the panel's visibility, including its parents, through View.isShown.
     */
    public boolean isShowing() {
        return emoticonsPanel.isShown();
    }

    @Override
    public void onFuncPop(int keyboardHeight) {
        // Shows the mask and sets gifSearching, so search results can fill the list while the
        // keyboard is up.
        LogUtils2.logError(keyboardHeight + "");
        maskView.setVisibility(View.VISIBLE);
        gifSearching = true;
    }

    /**
     * Clears every handler message first, so no tip or search fires after release, then
     * unregisters this controller and the panel from EventBus.
     */
    public void release() {
        if (null != messageHandler) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        EventBusUtils.unregister(this);
        EventBusUtils.unregister(emoticonsPanel);
        ((VoiceRoomEmoticanLayout) emoticonsPanel).release();
    }

    @Override
    public void onFuncClose() {
        LogUtils2.logError("OnFuncClose");
        // Reverses onFuncPop; clearing gifSearching makes late search results hide the list
        // instead of filling it.
        maskView.setVisibility(View.GONE);
        gifSearching = false;
        if (gifContainer != null) {
            gifContainer.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveKeyboardEvent(KeyboardEvent event) {
        // Only close events are handled; they reset the panel and hide the GIF list.
        if (event.isClose()) {
            emoticonsPanel.reset();
            if (gifContainer != null) {
                gifContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Created with the looper of the thread that constructs this controller. msg.what selects the
     * task: 100 add-friend tip, 101 first-time sing tip, 103 GIF search with the query String in
     * obj.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 100:
                    // The popup is built even while the activity is finishing, but it is shown
                    // only while the activity is alive, anchored to the add-friend button.
                    addFriendTip = new InviteTipPopup(activity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addFriendTip.dismiss();
                            panelListener.onFriendClick();
                        }
                    });
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        addFriendTip.showAtAnchor(addFriendBtn);
                    }
                    return;
                case 101:
                    // The default true means the tip appears on the first sing room entry; the
                    // flag is written false right after showing.
                    boolean isFirstTime = PreferenceUtils.getBoolean(activity, "first_enter_ktv_room", true);
                    if (!isFirstTime) {
                        return;
                    }

                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        ktvTip = new TipPopupWindow(2, activity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ktvTip.dismiss();
                                panelListener.onRequestMic();
                            }
                        });
                        if (!activity.isFinishing() || !activity.isDestroyed()) {
                            ktvTip.showAnchored(singBtn);
                        }
                        // Written only in the branch where the activity is alive, so a skipped tip
                        // is offered again next time.
                        PreferenceUtils.putBoolean(activity, "first_enter_ktv_room", false);
                    }

                    return;

                case 103:
                    // A message whose obj is not a String does nothing.
                    if (msg.obj instanceof String) {
                        String value = (String) msg.obj;
                        if (TextUtils.isEmpty(value)) {
                            if (gifContainer != null) {
                                gifContainer.setVisibility(View.GONE);
                            }
                        } else {
                            if (gifContainer != null) {
                                gifContainer.setVisibility(View.VISIBLE);
                            }
                            if (gifHintText != null) {
                                gifHintText.setText(R.string.loading);
                                gifHintText.setVisibility(View.VISIBLE);
                            }
                            // Marks a search as active so its results are accepted unless the
                            // input is cleared or the keyboard closes first.
                            gifSearching = true;
                            GphApiClient.getInstance().fetchGifs(value, new GphApiClient.ResultCallback() {

                                @Override
                                public void onResult(List<GphApiClient.GifItem> gifItems) {
                                    // A non-empty result replaces the adapter data only while
                                    // gifSearching is still true. A null or empty result keeps the
                                    // list visible with the nothing-found hint.
                                    if (null != gifItems && gifItems.size() > 0) {
                                        if (gifHintText != null) {
                                            gifHintText.setVisibility(View.GONE);
                                        }
                                        if (gifSearching) {
                                            gifAdapter.setNewData(gifItems);
                                        } else if (gifContainer != null) {
                                            gifContainer.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (gifHintText != null) {
                                            gifHintText.setText(R.string.gif_nothing_tip);
                                            gifHintText.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // Focus is cleared and requested again on every result,
                                    // whether anything was found or not.
                                    emoticonsPanel.getEtChat().clearFocus();
                                    emoticonsPanel.getEtChat().requestFocus();
                                }

                            });
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
