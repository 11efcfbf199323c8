/*
 * Drives a one-to-one chat screen: it wires the list, pull-to-refresh and new-message tip views,
 * loads stored history in pages of 20, and turns each stored or incoming IM message into a
 * ChatAdapter.MessageBean with a numeric row type. Incoming messages, keyboard events and invite
 * invalidations arrive through EventBus subscriber methods on the main thread. Outgoing rows are
 * added as SENDING by callers, and the adapter's resend callbacks send HTTP requests, then write
 * the result both to the local message store and to the shown row. The autoScroll and userTouching
 * flags, the lastMessageId paging cursor, canSend and the last game invite are shared across these
 * paths. onDestroy must be called when the screen closes so the presenter leaves the bus.
 */
package com.lansanix.pie.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zenlenix.account.AccountManager;
import com.zenlenix.account.model.UserProfile;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.inter.ImLocalResultbak;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.FriendAgreeMessage;
import com.lansanix.im.msgType.FriendCustomMessage;
import com.lansanix.im.msgType.FriendGiftMessage;
import com.lansanix.im.msgType.FriendRemoveMessage;
import com.lansanix.im.msgType.FriendWakeUp;
import com.lansanix.im.msgType.GameInviteMessage;
import com.lansanix.im.msgType.GroupInviteMessage;
import com.lansanix.im.msgType.group.GroupUserInviteMessage;
import com.lansanix.im.profile.MessageProfile;
import com.lansanix.im.utils.MessageUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.friendrequest.AddFriendsRequest;
import com.lansanix.pie.friendrequest.AgreeFriendReqeust;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.jsonbean.Gif;
import com.lansanix.pie.jsonbean.GiftInfo;
import com.lansanix.pie.jsonbean.SendGiftResultBean;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.jsonbean.database.FriendData;
import com.lansanix.pie.jsonbean.eventbean.IMCurrent;
import com.lansanix.pie.jsonbean.eventbean.InviteInvalidEvent;
import com.lansanix.pie.jsonbean.eventbean.KeyboardEvent;
import com.lansanix.pie.jsonbean.eventbean.SelfMessage;
import com.lansanix.pie.manager.FriendApplyManager;
import com.lansanix.pie.manager.FriendDataManager;
import com.lansanix.pie.requests.callbacks.SimpleCodeCallBack;
import com.lansanix.pie.requests.friend.SendGifRequest;
import com.lansanix.pie.requests.friend.SendGiftRequest;
import com.lansanix.pie.requests.friend.SendMsgRequest;
import com.lansanix.pie.requests.friend.SendVoiceMsgRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.RefreshView;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.GenderUtils;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.SwipeRefreshHelper;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.group.manager.GroupManager;
import com.lansanix.pie.room.event.AudioIdHolder;
import com.lansanix.pie.zzz.userCenter.eidtprofile.NewEditProfileActivity;
import com.greendao.gen.GameDao;
import com.greendao.gen.GiftInfoDao;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves one open conversation with friendUserId; it is also the adapter's action
 * listener, so resend taps on failed rows come back into the resend methods below.
 */
public class ChatPresenter implements ChatAdapter.ChatActionListener{

    private RecyclerView recyclerView;
    private ChatAdapter chatAdapter;
    private RefreshView refreshView;
    private View followTipLayout;
    private View followTipView;
    /**
     * When true, appended rows move the list to the last item; when false, scrollToBottom shows
     * newMessageTip instead. The scroll listener clears it and resetScrollState sets it again.
     */
    private boolean autoScroll = true;
    /**
     * Set on ACTION_DOWN; an idle scroll state can restore autoScroll only while this is true, so
     * programmatic scrolls alone never turn it back on.
     */
    private boolean userTouching = false;
    private View newMessageTip;
    /**
     * Paging cursor for loadHistoryMessages; -1 marks the first page, which is the only case that
     * goes through scrollToBottom. After a page it holds the last message id of that page, and a
     * pull-to-refresh overwrites it with the adapter's first message id.
     */
    private int lastMessageId = -1;
    private String friendUserId;
    private FriendData friendData;
    private Activity activity;
    private UserProfile account;
    private GiftInfoDao giftInfoDao;
    private GameDao gameDao;
    /**
     * Cleared when the friend's FriendRemoveMessage arrives; every resend method does nothing
     * while it is false, and nothing in this class sets it back to true.
     */
    private boolean canSend = true;
    /**
     * Latest game invite received from the friend; when a newer one arrives, this one's messageId
     * is posted as an InviteInvalidEvent so its row is marked DESTROYED.
     */
    private GameInviteMessage gameInvite;

    /**
     * Expects the activity's content view to already contain the chat list, refresh, follow-tip
     * and new-message views, since they are looked up here and used without checks. The
     * constructor ends by joining the event bus, announcing this conversation as current and
     * loading the first history page with the spinner shown.
     */
    public ChatPresenter(Activity activity, String friendUserId, FriendData friendData, UserProfile account){
        this.activity = activity;
        this.friendUserId = friendUserId;
        this.friendData = friendData;
        this.account = account;
        // Both DAOs come from the shared session once; the gift and game lookups later query them
        // synchronously on the calling thread.
        this.giftInfoDao = DatabaseManager.getDaoSession().getGiftInfoDao();
        this.gameDao = DatabaseManager.getDaoSession().getGameDao();

        recyclerView = (RecyclerView)activity.findViewById(R.id.rv_im_chat);
        followTipLayout = activity.findViewById(R.id.rl_follow_tip);
        followTipView = activity.findViewById(R.id.tv_follow_tip_view);
        // The scroll listener below casts getLayoutManager() to LinearLayoutManager, so this
        // manager type must stay linear.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshView = (RefreshView) activity.findViewById(R.id.sl_im_chat);
        SwipeRefreshHelper.init(refreshView);
        chatAdapter = new ChatAdapter(activity);
        // Registers this presenter for the adapter's resend callbacks before the adapter is
        // attached.
        chatAdapter.setActionListener(this);
        recyclerView.setAdapter(chatAdapter);
        newMessageTip = activity.findViewById(R.id.text_new_message);

        // Scroll states decide whether new rows move the list. After a touch, an idle state where
        // manager.findLastVisibleItemPosition() equals manager.getItemCount() - 1 restores auto-scroll and hides the tip. Every other
        // state change clears autoScroll, and scrollToBottom then shows newMessageTip instead of
        // moving the list.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE && userTouching) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (manager.findLastVisibleItemPosition() == manager.getItemCount() - 1) {
                        resetScrollState();
                        return;
                    }
                }
                autoScroll = false;
            }
        });

        refreshView.setDistanceToTriggerSync(100);
        refreshView.setColorSchemeResources(R.color.color_domain);
        refreshView.setRefreshListener(new RefreshView.RefreshCallback() {
            @Override
            public void onRefreshRequest() {
                // Pulling down loads the next older page: the cursor becomes the id of the oldest
                // row now shown, so history resumes before it.
                lastMessageId = chatAdapter.getFirstMessageId();
                loadHistoryMessages();
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is examined, and returning false leaves every event to the
                // RecyclerView so scrolling and flinging still work.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    userTouching = true;
                    // 键盘隐藏
                    EventBusUtils.post(new KeyboardEvent(true));
                }
                return false;
            }
        });

        newMessageTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the last row; with one row or none, position is 0 or -1 and no scroll
                // happens, but the tip is still hidden and auto-scroll restored.
                int itemCount = chatAdapter.getItemCount();
                int position = itemCount-1;
                if (position>0) {
                    recyclerView.scrollToPosition(position);
                }
                resetScrollState();
            }
        });
        // Registration comes before the first load so subscriber methods already receive live
        // messages; IMCurrent carries this friend's id and is reset with null in onDestroy.
        EventBusUtils.register(this);
        EventBusUtils.post(new IMCurrent(friendUserId));
        loadHistoryMessages();
        // The spinner is turned on here and turned off by either callback of loadHistoryMessages.
        refreshView.setRefreshing(true);
    }

    /**
     * Looks up the locally cached Game row by id; greenDAO's unique() gives null when no row
     * matches, and then an empty string is returned so the bean gets an empty icon URL.
     */
    private String getGameIcon(int gameId){
        Game game = gameDao.queryBuilder().where(GameDao.Properties.GameId.eq(gameId)).build().unique();
        if (game == null){
            return "";
        }else {
            return HostUrlCache.getCachedHeadPicUrl(game.getIcon());
        }
    }


    /**
     * Does nothing once the activity is finishing or destroyed. Error 12000006 is handled as a
     * successful send: the status is stored as SENT and the row is updated. Any other code stores
     * and shows the message as FAILED, so its row offers a resend; 1, 12000001 and 29000001 also
     * show a failure toast, and 29000011 adds the not-friend tip row.
     */
    private void onSendResult(final int messageId, int error){
        // Views and toasts are skipped once the activity is finishing or destroyed, since the
        // network callback can arrive after the screen closes.
        if (activity!=null && !activity.isFinishing() && !activity.isDestroyed()){
            // Trace: error 29000011 stores FAILED, marks the row FAILED, skips the 12000006
            // branch, and then appends the not-friend tip; error 12000006 skips the first block
            // and goes straight to the SENT path.
            if (error != 12000006){
                setMessageSentStatus(messageId, Message.SentStatus.FAILED);
                chatAdapter.updateSentStatus(messageId, Message.SentStatus.FAILED);
            }
            if (error == 12000006){
                setMessageSentStatus(messageId, Message.SentStatus.SENT);
                // The SelfMessage event for this friend is posted only on the success path, right
                // after the store is updated and before the row is redrawn.
                EventBusUtils.post(new SelfMessage(friendUserId));
                chatAdapter.updateSentStatus(messageId, Message.SentStatus.SENT);
            }else if (error == 1 || error == 12000001 || error == 29000001) {
                ToastUtils.show(R.string.request_fail);
            } else if (error == 29000011) {
                addNoFriendTip();
            }
        }
    }

    /**
     * Builds the friend-side gif row, type 8, from the stored friend profile; no time is assigned
     * on this path.
     */
    private void addCustomMessage(int messageId, FriendCustomMessage customMessage){
        ChatAdapter.MessageBean msgBean = new ChatAdapter.MessageBean();
        msgBean.friendHeadPic = HostUrlCache.getHeadPicUrl(friendData.getHeadPic());
        msgBean.userId = friendData.getUserId();
        msgBean.sex = friendData.getSex();
        msgBean.gifMessage = customMessage.message;
        msgBean.type = 8;
        msgBean.messageId = messageId;
        addChatItem(msgBean);
    }

    /**
     * Writes the status to the local IM store with no callback, so the outcome is not observed;
     * callers update the adapter row separately.
     */
    private void setMessageSentStatus(final int messageId, final Message.SentStatus sentStatus){
        MessageProfile.setMessageSentStatus(messageId, sentStatus, null);
    }

    /**
     * Builds the friend-side voice row, type 13; sex and duration are resolved by
     * receiverConversationChat before this call.
     */
    private void addMediaMessage(int messageId, String muri, long messageTime, int sex, int duration){
        ChatAdapter.MessageBean msgBean = new ChatAdapter.MessageBean();
        msgBean.friendHeadPic = HostUrlCache.getHeadPicUrl(friendData.getHeadPic());
        msgBean.friendContent = muri;
        msgBean.type = 13;
        msgBean.userId = friendData.getUserId();
        msgBean.time = messageTime;
        msgBean.messageId = messageId;
        msgBean.sex = sex;
        msgBean.duration = duration;

        LogUtils2.logError("PIELog modifyMediaChat, duration:"+duration);
        addChatItem(msgBean);
    }

    /**
     * An invite sent from the current account is written to the local store first and shown only
     * once it has an id; an invite from anyone else is shown at once, using the id carried in the
     * invite.
     */
    private void handleGroupInvite(final GroupInviteMessage groupInviteMessage){
        if (AccountManager.getInstance().isCurrentUser(groupInviteMessage.fromUserId)){
            addGroupInviteToDb(groupInviteMessage);
        }else {
            addGroupInviteItem(groupInviteMessage);
        }
    }

    /**
     * Every single-row append in this class passes through here, so the scroll-or-tip decision
     * always follows the add; history pages and prepended notices use other adapter calls.
     */
    private void addChatItem(ChatAdapter.MessageBean messageBean){
        this.chatAdapter.addMessage(messageBean);
        scrollToBottom();
    }

    /**
     * Only a "gif" custom message with a non-empty body becomes a row; any other messageType or an
     * empty body is dropped silently.
     */
    private void handleCustomMessage(int messageId, FriendCustomMessage friendCustomMessage, long sendTime){
        String messageType = friendCustomMessage.messageType;
        if ("gif".equals(messageType)) {
            if (TextUtils.isEmpty(friendCustomMessage.message)){
                return;
            }
            addCustomMessage(messageId, friendCustomMessage);
        }
    }

    /**
     * Friend-side gift row, type 4; userId comes from the message's fromUserId rather than from
     * friendData.
     */
    private void addGiftMessage(int messageId, FriendGiftMessage friendGiftMessage, long sendTime){
        ChatAdapter.MessageBean msgBean = new ChatAdapter.MessageBean();
        msgBean.friendHeadPic = HostUrlCache.getHeadPicUrl(friendData.getHeadPic());
        msgBean.userId = friendGiftMessage.fromUserId;
        // A gift whose id is not in the local GiftInfo table is not shown.
        GiftInfo giftInfo = giftInfoDao.queryBuilder().where(GiftInfoDao.Properties.Id.eq(friendGiftMessage.giftId)).build().unique();
        if (giftInfo == null) {
            return;
        }
        msgBean.giftName = giftInfo.getName();
        msgBean.time = sendTime;
        // Concatenation with "" turns the numeric giftId into the string the bean expects.
        msgBean.giftId = friendGiftMessage.giftId + "";
        msgBean.giftPic = HostUrlCache.getCachedHeadPicUrl(giftInfo.getPicUrl());
        msgBean.type = 4;
        msgBean.messageId = messageId;
        addChatItem(msgBean);
    }
    /**
     * Friend-side text row, type 2, with the sex reported in the message.
     */
    private void addTextMessage(int messageId, String content, long sendTime, int sex){
        ChatAdapter.MessageBean msgBean = new ChatAdapter.MessageBean();
        msgBean.friendHeadPic = HostUrlCache.getHeadPicUrl(friendData.getHeadPic());
        msgBean.friendContent = content;
        msgBean.type = 2;
        msgBean.userId = friendData.getUserId();
        msgBean.time = sendTime;
        msgBean.messageId = messageId;
        msgBean.sex = sex;
        addChatItem(msgBean);
    }
    /**
     * Does nothing when no account is loaded. A password turns the own-side invite row from type 5
     * into type 20 and keeps the password on the bean.
     */
    private void addGroupInviteToDb(final GroupInviteMessage groupInviteMessage){
        if (account !=null) {
            final ChatAdapter.MessageBean messageBean = new ChatAdapter.MessageBean();
            messageBean.groupType = groupInviteMessage.groupType;
            messageBean.groupId = groupInviteMessage.groupId;
            messageBean.nickName = friendData.nickName;
            messageBean.time = groupInviteMessage.time;
            messageBean.myHeadPic = HostUrlCache.getHeadPicUrl(account.getNewHeadPic());
            if (TextUtils.isEmpty(groupInviteMessage.password)){
                messageBean.type = 5;
            }else {
                messageBean.type = 20;
                messageBean.password = groupInviteMessage.password;
            }
            messageBean.sentStatus = Message.SentStatus.SENT;
            messageBean.userId = friendUserId;
            // The row is appended only when the insert reports success, with the id the store
            // assigned; on error no row is added and nothing is reported.
            MessageUtils.insertMsgToDB(groupInviteMessage, friendUserId, new ImLocalResultbak<Message>(){

                @Override
                public void onSuccess(Message message) {
                    messageBean.messageId = message.getMessageId();
                    addChatItem(messageBean);
                }


                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }
    /**
     * Friend-side invite row: type 6 without a password, type 21 with one; the id comes from the
     * invite payload.
     */
    private void addGroupInviteItem(GroupInviteMessage groupInviteMessage){
        ChatAdapter.MessageBean messageBean = new ChatAdapter.MessageBean();
        messageBean.groupType = groupInviteMessage.groupType;
        messageBean.groupId = groupInviteMessage.groupId;
        messageBean.nickName = friendData.nickName;
        messageBean.time = groupInviteMessage.time;
        messageBean.friendHeadPic = HostUrlCache.getHeadPicUrl(friendData.getHeadPic());
        if (TextUtils.isEmpty(groupInviteMessage.password)){
            messageBean.type = 6;
        }else {
            messageBean.type = 21;
            messageBean.password = groupInviteMessage.password;
        }
        messageBean.messageId = groupInviteMessage.messageId;
        messageBean.sentStatus = Message.SentStatus.SENT;
        messageBean.userId = friendUserId;
        addChatItem(messageBean);
    }

    /**
     * Called from the follow tip, which disables its view first; each failure path enables it
     * again so the user can retry.
     */
    private void agreeFriendRequest(){
        final BaseHttpCallback<BaseResponse<String>> callback = new BaseHttpCallback<BaseResponse<String>>(){

            @Override
            public void onSuccess(BaseResponse<String> response) {
                // On success the pending apply is accepted locally and a FriendAgreeMessage is
                // written to the store with the server timestamp from the response.
                FriendApplyManager.getInstance().acceptApply(friendData.userId, PiE.Companion.getUser().getUserId());
                FriendAgreeMessage message = new FriendAgreeMessage();
                message.fromUserId = friendData.userId; //被告白者
                message.message = "";
                message.fromUserName = friendData.nickName;
                message.fromUserPic = friendData.headPic;
                message.resource = 3; // 主动添加
                MessageUtils.insertSuccessMsgToDB(response.timestamp, message, message.fromUserId, null);
                EventBusUtils.post(new AudioIdHolder(friendUserId));
                // This Message is never stored; it is built only to be posted. Its sender is
                // friendUserId and its content a FriendAgreeMessage, so when the post reaches this
                // presenter's receiverConversationChat, that method also appends a friend-notice
                // row and hides the follow tip.
                Message notifyListMessage = new Message();
                notifyListMessage.setTargetId(message.fromUserId);
                notifyListMessage.setSenderUserId(friendUserId); //被告白者
                notifyListMessage.setExtra("SelfAgree");
                notifyListMessage.setContent(message);
                notifyListMessage.setSentTime(response.timestamp);
                // Asks the friend data manager to fetch this friend for the current user before
                // the list message is posted.
                FriendDataManager.getInstance().getFriend(friendUserId, PiE.Companion.getUser().getUserId());
                EventBusUtils.post(notifyListMessage);
                // The bus work above runs even if the screen has closed; only the toast and view
                // change are guarded.
                if (activity!=null && !activity.isDestroyed() && !activity.isFinishing()){
                    ToastUtils.show(R.string.say_hi_followed);
                    followTipLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onException(HttpResponse response) {
                // A transport-level failure only re-enables the follow tip and shows a generic
                // failure toast.
                if (activity.isDestroyed() || activity.isFinishing()){
                    return;
                }
                followTipView.setEnabled(true);
                ToastUtils.show(R.string.request_fail);
            }

            @Override
            public void onFailed(int errorCode) {
                if (activity.isDestroyed() || activity.isFinishing()){
                    return;
                }
                followTipView.setEnabled(true);
                // Only code 29000008 gets handling beyond re-enabling the tip: a confirm dialog,
                // not cancelable, whose left button deletes the local apply and whose right button
                // sends a new friend request and then deletes it.
                if (errorCode == 29000008) {
                    //　 主动取消
                    if (friendData.sex == null) {
                        friendData.sex = 1;
                    }
                    String friendGender = GenderUtils.getSexText(friendData.sex.intValue(), false);
                    // The format string is filled with the nickname first and the gender text
                    // second.
                    String message = String.format(PiE.Companion.getPieContext().getString(R.string.friend_apply_withdraw), friendData.nickName, friendGender);
                    String leftText = activity.getString(R.string.cancel);
                    String rightText = activity.getString(R.string.submit);
                    DialogUtils.showConfirmDialogWithUi(activity, message, leftText, new TwoButtonDialog.LeftClickListener() {
                        @Override
                        public void onClick() {
                            // 主动取消
                            FriendApplyManager.getInstance().deleteApply(friendData.userId, PiE.Companion.getUser().getUserId());
                        }
                    }, rightText, new TwoButtonDialog.RightClickListener() {
                        @Override
                        public void onClick() {
                            addFriend();
                            FriendApplyManager.getInstance().deleteApply(friendData.userId, PiE.Companion.getUser().getUserId());
                        }
                    }, false, false);
                }
            }
        };
        new AgreeFriendReqeust(friendUserId, callback);
    }

    private void addFriend(){
        // Request data is the friend's id plus the fixed value -2; the outcome arrives as an error
        // code in onSuccess or as a bare onFailed.
        AddFriendsRequest.DataBean dataBean = new AddFriendsRequest.DataBean(friendUserId, -2);
        AddFriendsRequest request = new AddFriendsRequest(dataBean, new SimpleCodeCallBack(){
            @Override
            public void onFailed() {
                // This failure toast is shown without checking whether the activity is still
                // alive.
                ToastUtils.show(R.string.add_friend_failed);
            }

            @Override
            public void onSuccess(int errorCode) {
                if (activity!=null && !activity.isFinishing() && !activity.isDestroyed()){
                    // Code 0 hides the follow tip; 29000005 shows a limit toast; 29000004 opens a
                    // dialog whose confirm button starts NewEditProfileActivity; every other code
                    // shows the generic add-failed toast.
                    if (errorCode == 0) {
                        followTipLayout.setVisibility(View.GONE);
                    }else {
                        switch (errorCode) {
                            case 29000005:
                                ToastUtils.show(R.string.title_like_limit);
                                break;
                            case 29000004:
                                String tip = activity.getString(R.string.title_like_limit_complate_info);
                                String cancelTxt2 = activity.getString(R.string.cancel);
                                String confirmTxt2 = activity.getString(R.string.confirm);
                                // The left button has no listener and the dismiss listener is
                                // empty, so cancelling only closes the dialog.
                                DialogUtils.showDialogWithListener(activity, tip, cancelTxt2,null,
                                        confirmTxt2, new TwoButtonDialog.RightClickListener() {
                                            @Override
                                            public void onClick() {
                                                Intent intent = new Intent();
                                                intent.setClass(activity, NewEditProfileActivity.class);
                                                activity.startActivity(intent);
                                            }
                                        }, false,true,new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {

                                            }
                                        });
                                break;
                            default:
                                ToastUtils.show(R.string.add_friend_failed);
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches up to 20 private-conversation messages from the local store relative to
     * lastMessageId. Each recognized content type becomes one bean; a gift with no local GiftInfo
     * is skipped, and content of any type not tested below is dropped.
     */
    private void loadHistoryMessages(){
        MessageProfile.getHistoryMessages(Conversation.ConversationType.PRIVATE, friendUserId, lastMessageId, 20, new ImLocalResultbak<List<Message>>(){
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages!=null && messages.size()>0){
                    List<ChatAdapter.MessageBean> messageBeanList = new ArrayList<>();
                    // Shared across the loop only for FriendAgreeMessage, so a page yields at most
                    // one friend-notice row: the first one met in loop order.
                    ChatAdapter.MessageBean messageBean = null;
                    // Walks the returned list from its last element to its first, so beans are
                    // built in the reverse of the store's order; if the store returns ids 50 down
                    // to 31, the beans run from 31 to 50.
                    for (int i = messages.size()-1; i>=0; i--){
                        Message temp = messages.get(i);
                        MessageContent content = temp.getContent();
                        if (content instanceof FriendGiftMessage){
                            FriendGiftMessage friendGiftMessage = (FriendGiftMessage)content;
                            GiftInfo giftInfo = giftInfoDao.queryBuilder().where(GiftInfoDao.Properties.Id.eq(friendGiftMessage.giftId)).build().unique();
                            ChatAdapter.MessageBean msgBean = new ChatAdapter.MessageBean();
                            // A gift whose id is not in the local GiftInfo table is skipped, and
                            // the rest of the page is still added.
                            if (giftInfo!=null) {
                                msgBean.giftName = giftInfo.getName();
                            }else {
                                continue;
                            }
                            msgBean.giftId = String.valueOf(friendGiftMessage.giftId);
                            msgBean.giftPic = HostUrlCache.getCachedHeadPicUrl(giftInfo.getPicUrl());
                            msgBean.messageId = temp.getMessageId();
                            msgBean.sentStatus = temp.getSentStatus();
                            msgBean.time = temp.getSentTime();
                            // Sender equal to friendUserId gives a friend-side row; any other
                            // sender, including a null one, is treated as the current user's own
                            // row, type 3 for gifts.
                            int itemType = 4;
                            if (friendUserId.equals(temp.getSenderUserId())) {
                                msgBean.friendHeadPic = HostUrlCache.getHeadPicUrl(friendData.getHeadPic());
                                msgBean.userId = friendUserId;
                            } else {
                                msgBean.myHeadPic = HostUrlCache.getHeadPicUrl(account.getNewHeadPic());
                                msgBean.userId = account.getUserId();
                                itemType = 3;
                            }
                            msgBean.type = itemType;
                            messageBeanList.add(msgBean);
                        }else if (content instanceof FriendWakeUp){
                            ChatAdapter.MessageBean msgBean = new ChatAdapter.MessageBean();
                            msgBean.messageId = temp.getMessageId();
                            msgBean.sentStatus = temp.getSentStatus();
                            msgBean.time = temp.getSentTime();
                            // Both sides use the same recall text in myContent; type 10 marks the
                            // friend's wake-up and 11 the user's own.
                            if (friendUserId.equals(temp.getSenderUserId())) {
                                msgBean.myContent = activity.getString(R.string.recall_the_player);
                                msgBean.friendHeadPic = HostUrlCache.getHeadPicUrl(friendData.getHeadPic());
                                msgBean.userId = friendUserId;
                                msgBean.type = 10;
                            }else {
                                msgBean.myContent = activity.getString(R.string.recall_the_player);
                                msgBean.myHeadPic = HostUrlCache.getHeadPicUrl(account.getNewHeadPic());
                                msgBean.userId = account.getUserId();
                                msgBean.type = 11;
                            }
                            messageBeanList.add(msgBean);
                        }else if (content instanceof GroupUserInviteMessage){
                            GroupUserInviteMessage groupInviteMessage = (GroupUserInviteMessage)content;
                            ChatAdapter.MessageBean messageBean31 = new ChatAdapter.MessageBean();
                            messageBean31.groupType = 11;
                            messageBean31.groupId = groupInviteMessage.groupId;
                            messageBean31.groupName = groupInviteMessage.groupName;
                            messageBean31.iconUrl = groupInviteMessage.groupPic;
                            messageBean31.groupHostId = groupInviteMessage.groupHostId;
                            messageBean31.groupHostName = groupInviteMessage.groupHostName;
                            messageBean31.inGroup = GroupManager.getInstance().isMember(PiE.Companion.getUser().getUserId(), groupInviteMessage.groupId);
                            messageBean31.sentStatus = temp.getSentStatus();
                            messageBean31.messageId = temp.getMessageId();
                            messageBean31.time = temp.getSentTime();
                            if (friendUserId.equals(temp.getSenderUserId())) {
                                messageBean31.nickName = friendData.nickName;
                                messageBean31.friendHeadPic = HostUrlCache.getHeadPicUrl(friendData.getHeadPic());
                                messageBean31.type = 6;
                            } else {
                                messageBean31.nickName = friendData.nickName;
                                messageBean31.myHeadPic = HostUrlCache.getHeadPicUrl(account.getHeadPic());
                                messageBean31.type = 5;
                            }
                            // Invite rows on both sides carry friendUserId as userId, unlike gift,
                            // text and voice rows, which carry the sender's id.
                            messageBean31.userId = friendUserId;
                            messageBeanList.add(messageBean31);
                        }else if (content instanceof GroupInviteMessage){
                            GroupInviteMessage groupInviteMessage = (GroupInviteMessage)content;
                            ChatAdapter.MessageBean messageBean11 = new ChatAdapter.MessageBean();
                            String password = groupInviteMessage.password;
                            messageBean11.groupType = groupInviteMessage.groupType;
                            messageBean11.groupId = groupInviteMessage.groupId;
                            messageBean11.sentStatus = temp.getSentStatus();
                            messageBean11.messageId = temp.getMessageId();
                            messageBean11.time = temp.getSentTime();
                            if (friendUserId.equals(temp.getSenderUserId())) {
                                messageBean11.nickName = friendData.nickName;
                                messageBean11.friendHeadPic = HostUrlCache.getHeadPicUrl(friendData.getHeadPic());
                                if (TextUtils.isEmpty(password)) {
                                    messageBean11.type = 6;
                                } else {
                                    messageBean11.password = password;
                                    messageBean11.type = 21;
                                }
                            } else {
                                messageBean11.nickName = friendData.nickName;
                                messageBean11.myHeadPic = HostUrlCache.getHeadPicUrl(account.getNewHeadPic());
                                // Own-side invites start as type 5 and switch to type 20 only when
                                // a password is present.
                                messageBean11.type = 5;
                                if (TextUtils.isEmpty(password)) {
                                    messageBean11.type = 5;
                                } else {
                                    messageBean11.type = 20;
                                    messageBean11.password = password;
                                }
                            }
                            messageBean11.userId = friendUserId;
                            messageBeanList.add(messageBean11);
                        }else if (content instanceof GameInviteMessage){
                            // 游戏邀请信息
                            GameInviteMessage gameInviteMessage = (GameInviteMessage)content;
                            ChatAdapter.MessageBean messageBean0 = new ChatAdapter.MessageBean();
                            messageBean0.groupType = gameInviteMessage.groupType;
                            messageBean0.gameId = String.valueOf(gameInviteMessage.gameId);
                            messageBean0.groupId = gameInviteMessage.groupId;
                            // Each game invite does its own synchronous game lookup for the icon
                            // URL.
                            messageBean0.iconUrl = getGameIcon(gameInviteMessage.gameId);
                            messageBean0.sentStatus = temp.getSentStatus();
                            messageBean0.messageId = temp.getMessageId();
                            messageBean0.time = temp.getSentTime();
                            if (friendUserId.equals(temp.getSenderUserId())) {
                                messageBean0.nickName = friendData.nickName;
                                messageBean0.friendHeadPic = HostUrlCache.getHeadPicUrl(friendData.getHeadPic());
                                messageBean0.type = 6;
                            } else {
                                messageBean0.nickName = friendData.nickName;
                                messageBean0.myHeadPic = HostUrlCache.getHeadPicUrl(account.getNewHeadPic());
                                messageBean0.type = 5;
                            }
                            messageBean0.userId = friendUserId;
                            messageBeanList.add(messageBean0);
                        }else if (content instanceof FriendAgreeMessage){
                            if (messageBean == null){
                                messageBean = new ChatAdapter.MessageBean();
                                messageBean.friendContent = activity.getResources().getString(R.string.friendnotice_chat);
                                messageBean.time = temp.getSentTime();
                                messageBean.type = 7;
                                messageBean.sentStatus = temp.getSentStatus();
                                messageBean.messageId = temp.getMessageId();
                                messageBeanList.add(messageBean);
                            }
                            // Later agree messages on the same page add nothing.
                            continue;
                        }else if (content instanceof FriendCustomMessage){
                            FriendCustomMessage customMessage = (FriendCustomMessage)content;
                            ChatAdapter.MessageBean msgBean = new ChatAdapter.MessageBean();
                            // A messageType other than "gif" or "text" still adds a bean, with
                            // only status, id, time and sex filled in and no type assigned here.
                            int messageType1 = 8;
                            msgBean.sentStatus = temp.getSentStatus();
                            msgBean.messageId = temp.getMessageId();
                            msgBean.time = temp.getSentTime();
                            msgBean.sex = customMessage.saidUserSex;
                            String type = customMessage.messageType;
                            if ("gif".equals(type)) {
                                msgBean.gifMessage = customMessage.message;
                                if (friendUserId.equals(temp.getSenderUserId())) {
                                    msgBean.friendHeadPic = HostUrlCache.getHeadPicUrl(friendData.getHeadPic());
                                    msgBean.userId = friendUserId;
                                    messageType1 = 8;
                                } else {
                                    msgBean.myHeadPic = HostUrlCache.getHeadPicUrl(account.getNewHeadPic());
                                    msgBean.userId = account.getUserId();
                                    messageType1 = 9;
                                }
                                msgBean.type = messageType1;
                            }else if ("text".equals(type)){
                                if (!friendUserId.equals(temp.getSenderUserId())) {
                                    msgBean.myHeadPic = HostUrlCache.getHeadPicUrl(account.getNewHeadPic());
                                    msgBean.myContent = customMessage.message;
                                    msgBean.userId = account.getUserId();
                                    // For the user's own text, the account's sex replaces the
                                    // saidUserSex set a few lines above.
                                    msgBean.sex = account.getSex();
                                    msgBean.type = 1;
                                }else {
                                    msgBean.friendHeadPic = HostUrlCache.getHeadPicUrl(friendData.headPic);
                                    msgBean.friendContent = customMessage.message;
                                    msgBean.type = 2;
                                    msgBean.userId = friendUserId;
                                }
                            }
                            messageBeanList.add(msgBean);
                        }else if (content instanceof VoiceMessage){
                            VoiceMessage voiceMessage = (VoiceMessage)content;
                            ChatAdapter.MessageBean msgBean = new ChatAdapter.MessageBean();
                            msgBean.sentStatus = temp.getSentStatus();
                            msgBean.messageId = temp.getMessageId();
                            msgBean.time = temp.getSentTime();
                            // The extra or its "sex" may be missing, in which case sex stays
                            // unset. For the user's own voice it is overwritten by the account's
                            // sex below.
                            JSONObject extra = JSONObject.parseObject(voiceMessage.getExtra());
                            if (extra!=null && extra.getInteger("sex")!=null){
                                msgBean.sex = extra.getInteger("sex");
                            }
                            msgBean.duration = voiceMessage.getDuration();
                            if (!friendUserId.equals(temp.getSenderUserId())) {
                                msgBean.myHeadPic = HostUrlCache.getHeadPicUrl(account.getNewHeadPic());
                                // Voice content is kept as the URI string; own voices fill
                                // myContent and friend voices friendContent.
                                msgBean.myContent = voiceMessage.getUri().toString();
                                msgBean.userId = account.getUserId();
                                msgBean.sex = account.getSex();
                                msgBean.type = 12;
                            }else {
                                msgBean.friendHeadPic = HostUrlCache.getHeadPicUrl(friendData.headPic);
                                msgBean.friendContent = voiceMessage.getUri().toString();
                                msgBean.type = 13;
                                msgBean.userId = friendUserId;
                            }
                            messageBeanList.add(msgBean);
                        }
                    }
                    // Trace for an older page of 20 messages with one gift skipped: 19 beans are
                    // inserted, and the list scrolls to position 18, the last new row. The
                    // position counts beans, not fetched messages.
                    chatAdapter.addMessages(messageBeanList);
                    if (lastMessageId == -1){
                        scrollToBottom();
                    }else {
                        int position = messageBeanList.size()-1;
                        if (position > 0) {
                            recyclerView.scrollToPosition(position);
                        }
                    }
                    // Updated after the scroll decision, which still needs to see -1 for the first
                    // page; the last fetched element becomes the next cursor, e.g. id 31 in the
                    // example above.
                    lastMessageId = messages.get(messages.size()-1).getMessageId();
                }
                // The spinner stops for empty pages too; an empty page leaves the cursor
                // unchanged, so the next pull asks for the same range again.
                refreshView.setRefreshing(false);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // A store error shows a toast and stops the spinner; the cursor keeps its previous
                // value.
                ToastUtils.show(R.string.invalid_failed);
                refreshView.setRefreshing(false);

            }
        });
    }

    /**
     * Restores automatic scrolling, clears the touch flag and hides the new-message tip; called by
     * the idle-at-bottom scroll check and by a tap on the tip.
     */
    private void resetScrollState() {
        this.autoScroll = true;
        this.userTouching = false;
        this.newMessageTip.setVisibility(View.GONE);
    }

    /**
     * Appends a type 14 row with no message id or content; it goes through the usual scroll-or-tip
     * step.
     */
    public void addLoadingItem() {
        ChatAdapter.MessageBean messageBean = new ChatAdapter.MessageBean();
        messageBean.type = 14;
        addChatItem(messageBean);
    }

    /**
     * Own gif row for a custom message, type 9, marked SENDING; the caller's messageId lets later
     * status updates find the row.
     */
    public void addSendingCustomMessage(int messageId, FriendCustomMessage customMessage, long sendTime){
        ChatAdapter.MessageBean msgBean = new ChatAdapter.MessageBean();
        msgBean.myHeadPic = HostUrlCache.getHeadPicUrl(account.getNewHeadPic());
        msgBean.userId = account.getUserId();
        msgBean.sex = account.getSex();
        msgBean.gifMessage = customMessage.message;
        msgBean.sentStatus = Message.SentStatus.SENDING;
        msgBean.type = 9;
        msgBean.messageId = messageId;
        msgBean.time = sendTime;
        addChatItem(msgBean);
    }

    /**
     * Own gift row, type 3, marked SENDING; the gift must already exist in the local GiftInfo
     * table for the name and picture.
     */
    public void addSendingGiftMessage(int messageId, FriendGiftMessage friendGiftMessage, long sendTime){
        ChatAdapter.MessageBean msgBean = new ChatAdapter.MessageBean();
        msgBean.myHeadPic = HostUrlCache.getHeadPicUrl(account.getNewHeadPic());
        msgBean.userId = friendGiftMessage.fromUserId;
        GiftInfo giftInfo = giftInfoDao.queryBuilder().where(GiftInfoDao.Properties.Id.eq(friendGiftMessage.giftId)).build().unique();
        msgBean.giftName = giftInfo.getName();
        msgBean.giftId = friendGiftMessage.giftId + "";
        msgBean.giftPic = HostUrlCache.getCachedHeadPicUrl(giftInfo.getPicUrl());
        msgBean.type = 3;
        msgBean.messageId = messageId;
        msgBean.time = sendTime;
        msgBean.sentStatus = Message.SentStatus.SENDING;
        addChatItem(msgBean);
    }

    /**
     * Also type 9, but filled from a Gif's image URI and content rather than from a custom message
     * body.
     */
    public void addSendingGifMessage(int messageId, Gif gif, long sendTime){
        ChatAdapter.MessageBean msgBean = new ChatAdapter.MessageBean();
        msgBean.myHeadPic = HostUrlCache.getHeadPicUrl(account.getNewHeadPic());
        msgBean.userId = account.getUserId();
        msgBean.sex = account.getSex();
        msgBean.gifUri = gif.getImageUri();
        msgBean.gifContent = gif.getContent();
        msgBean.sentStatus = Message.SentStatus.SENDING;
        msgBean.type = 9;
        msgBean.messageId = messageId;
        msgBean.time = sendTime;
        addChatItem(msgBean);
    }

    // 重新发送消息
    @Override
    public void resendText(int messageId, String text){
        // Sends nothing while canSend is false. Success marks the message SENT in the store and in
        // the row; onException goes through onSendResult with code 1, so the row shows FAILED with
        // a failure toast.
        if (canSend) {
            SendMsgRequest request = new SendMsgRequest(friendUserId, text, new BaseHttpCallback<BaseResponse<String>>() {
                @Override
                public void onSuccess(BaseResponse<String> response) {
                    setMessageSentStatus(messageId, Message.SentStatus.SENT);
                    EventBusUtils.post(new SelfMessage(friendUserId));
                    chatAdapter.updateSentStatus(messageId, Message.SentStatus.SENT);
                }

                @Override
                public void onException(HttpResponse response) {
                    onSendResult(messageId, 1);
                }

                @Override
                public void onFailed(int errorCode) {
                    onSendResult(messageId, errorCode);
                }
            });
        }
    }

    // 重新发送消息
    @Override
    public void resendVoice(int messageId, String text, int duration, final int extra){
        if (canSend) {
            // Only the friend's id and the duration go in the HTTP request. On success the
            // response's dataInfo is parsed as JSON for "toUserId", the stored message is read
            // back by id, and the voice itself is sent to that user through MessageUtils.
            SendVoiceMsgRequest request = new SendVoiceMsgRequest(friendUserId, duration, new BaseHttpCallback<BaseResponse<String>>() {
                @Override
                public void onSuccess(final BaseResponse<String> response) {
                    setMessageSentStatus(messageId, Message.SentStatus.SENT);
                    EventBusUtils.post(new SelfMessage(friendUserId));
                    chatAdapter.updateSentStatus(messageId, Message.SentStatus.SENT);
                    // dataInfo is cast to String before parsing, so a response without a JSON
                    // string here makes this line fail.
                    JSONObject data = JSONObject.parseObject((String)response.dataInfo);
                    final String userId = data.getString("toUserId");

                    LogUtils2.logError("PIELog @@@@@ reSendVoiceMsg:"+ response.dataInfo);
                    MessageProfile.getMessageBymId(messageId, new ImLocalResultbak<Message>(){

                        @Override
                        public void onSuccess(Message message) {
                            MessageUtils.sendVoiceMessage(userId, message, new MessageUtils.MessageUtilCallback() {
                                @Override
                                public void sendSuccess() {
                                    // After a successful send, only this message's .amr file in
                                    // this folder is deleted.
                                    String deletePath = Environment.getExternalStorageDirectory()+"/pie/file/voice/local/";
                                    MessageContent sentContent = message.getContent();
                                    if (sentContent instanceof VoiceMessage && ((VoiceMessage) sentContent).getUri() != null) {
                                        String path = ((VoiceMessage) sentContent).getUri().getPath();
                                        if (path != null && path.startsWith(deletePath) && path.endsWith(".amr")) {
                                            File f = new File(path);
                                            if (f.isFile()) {
                                                f.delete();
                                            }
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {

                        }
                    });
                }

                @Override
                public void onException(HttpResponse response) {
                    onSendResult(messageId, 1);
                }

                @Override
                public void onFailed(int errorCode) {
                    onSendResult(messageId, errorCode);
                }
            });
        }
    }

    /**
     * Own text row, type 1, marked SENDING with the account's head picture and sex.
     */
    public void addSendingTextMessage(int messageId, String content, long sendTime){
        ChatAdapter.MessageBean msgBean = new ChatAdapter.MessageBean();
        msgBean.myHeadPic = HostUrlCache.getHeadPicUrl(account.getNewHeadPic());
        msgBean.myContent = content;
        msgBean.time = sendTime;
        msgBean.messageId = messageId;
        msgBean.time = sendTime;
        msgBean.sex = account.getSex();
        msgBean.sentStatus = Message.SentStatus.SENDING;
        msgBean.type = 1;
        msgBean.userId = account.getUserId();
        addChatItem(msgBean);
    }

    /**
     * Own voice row, type 12; content is the local audio URI string and duration is kept for
     * playback display.
     */
    public void addSendingVoiceMessage(int messageId, String content, long sendTime, int duration){
        ChatAdapter.MessageBean msgBean = new ChatAdapter.MessageBean();
        msgBean.myHeadPic = HostUrlCache.getHeadPicUrl(account.getNewHeadPic());
        msgBean.myContent = content;
        msgBean.time = sendTime;
        msgBean.messageId = messageId;
        msgBean.time = sendTime;
        msgBean.sex = account.getSex();
        msgBean.sentStatus = Message.SentStatus.SENDING;
        msgBean.type = 12;
        msgBean.userId = account.getUserId();
        msgBean.duration = duration;
        addChatItem(msgBean);
    }

    /**
     * Friend-side game invite row, type 6, marked SENT at once.
     */
    public void addReceivedGameInvite(GameInviteMessage gameInviteMessage){
        LogUtils2.logInfo("PIELOG 别人邀请了自己游戏");
        ChatAdapter.MessageBean messageBean11 = new ChatAdapter.MessageBean();
        messageBean11.groupType = gameInviteMessage.groupType;
        String gameId = String.valueOf(gameInviteMessage.gameId);
        messageBean11.gameId = gameId;
        messageBean11.groupId = gameInviteMessage.groupId;
        messageBean11.iconUrl = getGameIcon(gameInviteMessage.gameId);

        messageBean11.nickName = friendData.nickName;
        messageBean11.friendHeadPic = HostUrlCache.getHeadPicUrl(friendData.getHeadPic());
        messageBean11.type = 6;
        messageBean11.sentStatus = Message.SentStatus.SENT;
        messageBean11.messageId = gameInviteMessage.messageId;
        // With no id in the payload, the id is taken from the last 10 characters of groupId:
        // "room1234567890" gives 1234567890, written to both the row and the gameInvite field. A
        // groupId under 10 characters or a value above 2147483647, such as "9999999999", throws;
        // the exception is only logged and the row keeps id 0.
        if (gameInviteMessage.messageId==0){
            try {
                gameInvite.messageId = messageBean11.messageId = Integer.valueOf(gameInviteMessage.groupId.substring(gameInviteMessage.groupId.length()-10, gameInviteMessage.groupId.length()));
            }catch (Exception e){
                LogUtils2.logInfo("数据异常");
            }
        }
        messageBean11.time = gameInviteMessage.time;
        messageBean11.userId = friendUserId;
        addChatItem(messageBean11);
    }

    /**
     * Own game invite row, type 5, marked SENT with the caller's id; nothing is added when no
     * account is loaded.
     */
    public void addSentGameInvite(GameInviteMessage gameInviteMessage, int messageId){
        if (account!=null){
            LogUtils2.logInfo("PIELOG 自己邀请了游戏");
            ChatAdapter.MessageBean messageBean11 = new ChatAdapter.MessageBean();
            messageBean11.groupType = gameInviteMessage.groupType;
            messageBean11.groupId = gameInviteMessage.groupId;
            messageBean11.gameId = String.valueOf(gameInviteMessage.gameId);
            messageBean11.iconUrl = getGameIcon(gameInviteMessage.gameId);
            messageBean11.nickName = friendData.nickName;
            messageBean11.time = gameInviteMessage.time;
            messageBean11.myHeadPic = HostUrlCache.getHeadPicUrl(account.getNewHeadPic());
            messageBean11.type = 5;
            messageBean11.sentStatus = Message.SentStatus.SENT;
            messageBean11.userId = friendUserId;
            messageBean11.messageId = messageId;
            addChatItem(messageBean11);
        }
    }

    /**
     * Invites from the current account become own-side rows (type 5); invites from anyone else
     * become friend-side rows (type 6).
     */
    public void handleGroupUserInvite(final GroupUserInviteMessage groupInviteMessage){
        if (AccountManager.getInstance().isCurrentUser(groupInviteMessage.fromUserId)){
            addGroupUserInviteItem(groupInviteMessage);
        }else {
            addGroupUserInviteItemFromOther(groupInviteMessage);
        }
    }

    /**
     * Copies the message's current status onto the row with the same message id.
     */
    public void updateMessageStatus(Message message){
        chatAdapter.updateSentStatus(message.getMessageId(), message.getSentStatus());
    }

    /**
     * A non-friend gets the follow tip, whose click disables the tip view until agreeFriendRequest
     * re-enables it on failure. A friend gets the tip hidden and a type 7 notice prepended at the
     * top, worded by the current user's gender; prepending does not trigger any scroll.
     */
    public void setFriendState(boolean isFriend){
        if (!isFriend){
            followTipLayout.setVisibility(View.VISIBLE);
            followTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followTipView.setEnabled(false);
                    agreeFriendRequest();
                }
            });
        }else {

            followTipLayout.setVisibility(View.GONE);
            // 已经是好友
            ChatAdapter.MessageBean messageBean = new ChatAdapter.MessageBean();
            messageBean.type = 7;
            if (PiE.Companion.getUser().isBoy()) {
                messageBean.friendContent = activity.getResources().getString(R.string.not_friendnotice_chat_boy);
            }else {
                messageBean.friendContent = activity.getResources().getString(R.string.not_friendnotice_chat_girl);
            }
            chatAdapter.prependMessage(messageBean);
        }
    }

    /**
     * Trace: with auto-scroll on and 5 rows, the list moves to position 4; with one row, position
     * 0 is skipped. With auto-scroll off, no scroll happens and the tip is shown.
     */
    public void scrollToBottom(){
        if (autoScroll) {
            int itemCount = chatAdapter.getItemCount();
            int position = itemCount-1;
            if (position>0) {
                recyclerView.scrollToPosition(position);
            }
        } else {
            newMessageTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resendGift(int messageId, String text) {
        if (canSend) {
            SendGiftRequest request = new SendGiftRequest(friendUserId, text, new BaseHttpCallback<BaseResponse<SendGiftResultBean>>() {
                @Override
                public void onSuccess(BaseResponse<SendGiftResultBean> response) {
                    if (response != null && response.dataInfo != null) {
                        com.lansanix.pie.jsonbean.UserLogin my = PiE.Companion.getUser();
                        my.setBalance(response.dataInfo.getBalance());
                        setMessageSentStatus(messageId, Message.SentStatus.SENT);
                        EventBusUtils.post(new SelfMessage(friendUserId));
                        chatAdapter.updateSentStatus(messageId, Message.SentStatus.SENT);
                    }
                }

                @Override
                public void onException(HttpResponse response) {
                    onSendResult(messageId, 1);
                }

                @Override
                public void onFailed(int errorCode) {
                    onSendResult(messageId, errorCode);
                }
            });
        }
    }

    /**
     * Own-side group user invite row, type 5, with membership looked up for the current user.
     */
    public void addGroupUserInviteItem(final GroupUserInviteMessage groupInviteMessage){
            ChatAdapter.MessageBean messageBean31 = new ChatAdapter.MessageBean();
            messageBean31.groupType = 11;
            messageBean31.groupId = groupInviteMessage.groupId;
            messageBean31.groupName = groupInviteMessage.groupName;
            messageBean31.iconUrl = groupInviteMessage.groupPic;
            messageBean31.groupHostId = groupInviteMessage.groupHostId;
            messageBean31.groupHostName = groupInviteMessage.groupHostName;
            messageBean31.inGroup = GroupManager.getInstance().isMember(PiE.Companion.getUser().getUserId(), groupInviteMessage.groupId);
            messageBean31.nickName = friendData.nickName;
            messageBean31.myHeadPic = HostUrlCache.getHeadPicUrl(account.getHeadPic());
            messageBean31.type = 5;
            messageBean31.sentStatus = Message.SentStatus.SENT;
            messageBean31.time = groupInviteMessage.time;
            messageBean31.userId = friendUserId;
            addChatItem(messageBean31);
    }

    /**
     * Delegates to the adapter's release; the paging cursor and scroll flags are not reset here.
     */
    public void clearMessages(){
        chatAdapter.release();
    }
    @Override
    public void resendGif(int messageId, String text) {
        if (canSend) {
            SendGifRequest request = new SendGifRequest(friendUserId, text, new BaseHttpCallback<BaseResponse<String>>() {
                @Override
                public void onSuccess(BaseResponse<String> response) {
                    setMessageSentStatus(messageId, Message.SentStatus.SENT);
                    EventBusUtils.post(new SelfMessage(friendUserId));
                    chatAdapter.updateSentStatus(messageId, Message.SentStatus.SENT);
                }

                @Override
                public void onException(HttpResponse response) {
                    onSendResult(messageId, 1);
                }

                @Override
                public void onFailed(int errorCode) {
                    onSendResult(messageId, errorCode);
                }
            });
        }
    }

    /**
     * Friend-side group user invite row, type 6, with the friend's head picture.
     */
    public void addGroupUserInviteItemFromOther(final GroupUserInviteMessage groupInviteMessage){
            ChatAdapter.MessageBean messageBean31 = new ChatAdapter.MessageBean();
            messageBean31.groupType = 11;
            messageBean31.groupId = groupInviteMessage.groupId;
            messageBean31.groupName = groupInviteMessage.groupName;
            messageBean31.iconUrl = groupInviteMessage.groupPic;
            messageBean31.groupHostId = groupInviteMessage.groupHostId;
            messageBean31.groupHostName = groupInviteMessage.groupHostName;
            messageBean31.inGroup = GroupManager.getInstance().isMember(PiE.Companion.getUser().getUserId(), groupInviteMessage.groupId);
            messageBean31.nickName = friendData.nickName;
            messageBean31.friendHeadPic = HostUrlCache.getHeadPicUrl(friendData.getHeadPic());
            messageBean31.type = 6;
            messageBean31.sentStatus = Message.SentStatus.SENT;
            messageBean31.time = groupInviteMessage.time;
            messageBean31.userId = friendUserId;
            addChatItem(messageBean31);
    }

    /**
     * Cleans up the adapter's pending callbacks, invite timers and playback state, resets the
     * current conversation with IMCurrent(null), then leaves the bus so no further events reach
     * this presenter.
     */
    public void onDestroy() {
        this.chatAdapter.clearPendingCallbacks();
        this.chatAdapter.cancelInviteTimers();
        this.chatAdapter.onPause();
        EventBusUtils.post(new IMCurrent(null));
        EventBusUtils.unregister(this);
    }

    /**
     * Appends a type 7 notice with the send-to-non-friend text, timestamped now; onSendResult
     * calls it for error 29000011. Nothing happens once the activity is closing.
     */
    public void addNoFriendTip() {
        if (activity!=null && !activity.isDestroyed() && !activity.isFinishing()){
            ChatAdapter.MessageBean messageBean = new ChatAdapter.MessageBean();
            messageBean.type = 7;
            messageBean.time = System.currentTimeMillis();
            messageBean.friendContent = activity.getResources().getString(R.string.send_msg_no_friend);
            addChatItem(messageBean);
        }
    }

    /**
     * Same shape as addNoFriendTip, but with a different notice string.
     */
    public void addNotFriendTip() {
        if (activity!=null && !activity.isDestroyed() && !activity.isFinishing()){
            ChatAdapter.MessageBean messageBean = new ChatAdapter.MessageBean();
            messageBean.type = 7;
            messageBean.time = System.currentTimeMillis();
            messageBean.friendContent = activity.getResources().getString(R.string.not_friendnotice_chat_send_message);
            addChatItem(messageBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveInviteInvalidEvent(InviteInvalidEvent event) {
        // Marks the given id DESTROYED in both the store and the row; receiverConversationChat
        // posts this event for the game invite being replaced.
        setMessageSentStatus(event.messageId,Message.SentStatus.DESTROYED);
        EventBusUtils.post(new SelfMessage(friendUserId));
        chatAdapter.updateSentStatus(event.messageId, Message.SentStatus.DESTROYED);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveKeyboardEvent(KeyboardEvent event){
        // Only the keyboard-open event acts, and only while auto-scroll is on; unlike
        // scrollToBottom it never shows the tip.
        if (!event.isClose()) {
            if (autoScroll) {
                int itemCount = chatAdapter.getItemCount();
                int position = itemCount-1;
                if (position>0) {
                    recyclerView.scrollToPosition(position);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverConversationChat(Message message) {
        LogUtils2.logInfo("lxc ===" + message.getTargetId() +"====="+ message.getSenderUserId());
        // Only messages whose sender is this friend are handled; anything else on the bus,
        // including the user's own messages, is ignored here.
        if (friendUserId.equals(message.getSenderUserId())) {
            MessageContent content = message.getContent();
            if (content instanceof FriendGiftMessage){
                addGiftMessage(message.getMessageId(), (FriendGiftMessage)content, message.getSentTime());
            }else if (content instanceof GroupInviteMessage){
                handleGroupInvite((GroupInviteMessage)message.getContent());
            }else if (content instanceof FriendRemoveMessage){
                // Removal adds no row; it only blocks the resend methods from then on.
                canSend = false;
            }else if (content instanceof FriendAgreeMessage){
                ChatAdapter.MessageBean messageBean = new ChatAdapter.MessageBean();
                messageBean.friendContent = activity.getResources().getString(R.string.friendnotice_chat);
                messageBean.time = message.getSentTime();
                messageBean.type = 7;
                messageBean.sentStatus = message.getSentStatus();
                messageBean.messageId = message.getMessageId();
                addChatItem(messageBean);
                followTipLayout.setVisibility(View.GONE);
            } else if (content instanceof FriendCustomMessage) {
                FriendCustomMessage friendCustomMessage = (FriendCustomMessage)content;
                String type = friendCustomMessage.messageType;
                // "text" is shown straight away; "gif" still passes the empty-body check in
                // handleCustomMessage; other custom types are dropped.
                if ("text".equals(type)) {
                    addTextMessage(message.getMessageId(), friendCustomMessage.message, message.getSentTime(), friendCustomMessage.saidUserSex);
                }else if ("gif".equals(type)){
                    handleCustomMessage(message.getMessageId(), friendCustomMessage, message.getSentTime());
                }
            }else if (content instanceof GameInviteMessage){
                // Trace: invite A arrives with gameInvite null and is just added. Invite B then
                // posts InviteInvalidEvent with A's id, A's row turns DESTROYED, and B is added
                // and kept as gameInvite.
                if (gameInvite!=null){
                    EventBusUtils.post(new InviteInvalidEvent(gameInvite.messageId));
                }
                addReceivedGameInvite(gameInvite = (GameInviteMessage)content);
            }else if (content instanceof GroupUserInviteMessage){
                handleGroupUserInvite((GroupUserInviteMessage)content);
            }else if (content instanceof VoiceMessage){
                VoiceMessage msg = (VoiceMessage)content;

                // A missing extra or "sex" falls back to the friend's stored sex.
                JSONObject voiceExtra = JSONObject.parseObject(msg.getExtra());
                Integer sexValue = voiceExtra != null ? voiceExtra.getInteger("sex") : null;
                // Example: extra {"sex":2} gives 2. With no usable extra, friendData.sex is used,
                // or 0 when that is also null.
                int sex = sexValue != null ? sexValue : (friendData.sex != null ? friendData.sex : 0);
                addMediaMessage(message.getMessageId(), msg.getUri().toString(), message.getSentTime(), sex, msg.getDuration());
            }
        }
    }
}
