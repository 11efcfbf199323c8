/*
 * Shows a user's profile card as a dialog in one of three settings (video room, voice room or
 * group) and runs the follow, chat, mic, mute, admin, kick and report actions on that user. Each
 * constructor fixes dialogType and the permission flags, draws a first pass of the card from the
 * name and id it was given, then calls loadUserCard, whose server replies update the flags and
 * call refreshView again. The permission flags and the msgButton label are shared state:
 * refreshView and handleAdminError set them, and the click handlers wired in initView read them.
 * Results of admin and friend actions are passed on through a listener, EventBus posts or the
 * local IM message store, and the dialog receives AudioIdHolder events only between onStart and
 * onStop.
 */
package com.lansanix.pie.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.account.AccountManager;
import com.zenlenix.account.model.UserProfile;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.inter.ImLocalResultbak;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.AudioAdminMessage;
import com.lansanix.im.msgType.FriendAgreeMessage;
import com.lansanix.im.msgType.GroupKickConnect;
import com.lansanix.im.msgType.GroupMuteMessage;
import com.lansanix.im.msgType.group.GroupUserOutMessage;
import com.lansanix.im.msgType.group.GroupuUserAdminMessage;
import com.lansanix.im.utils.MessageUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.friendrequest.AddFriendsRequest;
import com.lansanix.pie.friendrequest.AgreeFriendReqeust;
import com.lansanix.pie.jsonbean.GroupUser;
import com.lansanix.pie.jsonbean.GroupUserCardBean;
import com.lansanix.pie.jsonbean.PiePoint;
import com.lansanix.pie.jsonbean.PieUserCenter;
import com.lansanix.pie.jsonbean.PieUserInfo;
import com.lansanix.pie.jsonbean.SelectBlacklistBean;
import com.lansanix.pie.jsonbean.VideoRoomCardBean;
import com.lansanix.pie.jsonbean.VoiceUserCardBean;
import com.lansanix.pie.jsonbean.database.FriendApplyData;
import com.lansanix.pie.jsonbean.database.TemFriendData;
import com.lansanix.pie.jsonbean.eventbean.OpenGiftPanelEvent;
import com.lansanix.pie.jsonbean.eventbean.VideoMuteLocalEvent;
import com.lansanix.pie.manager.FriendApplyManager;
import com.lansanix.pie.manager.FriendDataManager;
import com.lansanix.pie.requests.UserInfoRequest;
import com.lansanix.pie.requests.callbacks.SimpleBeanCallBack;
import com.lansanix.pie.requests.callbacks.SimpleCodeCallBack;
import com.lansanix.pie.requests.usercenter.GetUserInfoRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.activity.IMChatActivity;
import com.lansanix.pie.ui.dialog.ReportDialog;
import com.lansanix.pie.ui.dialog.UserCardMenuDialog;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.ui.widget.UserSexAgeView;
import com.lansanix.pie.util.AddressUtils;
import com.lansanix.pie.util.ClickUtils;
import com.lansanix.pie.util.DateUtils;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.DistanceUtils;
import com.lansanix.pie.util.GenderUtils;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.SoundPlayer;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseDialog;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.zzz.audio.admin.AudioAdminRequest;
import com.lansanix.pie.zzz.fans.FansActivity;
import com.lansanix.pie.friends.LikeActivity;
import com.lansanix.pie.zzz.group.data.GroupRequest;
import com.lansanix.pie.home.HomeMarker;
import com.lansanix.pie.home.RedDotLogic;
import com.lansanix.pie.room.event.AudioIdHolder;
import com.lansanix.pie.room.request.BanMuteRequest;
import com.lansanix.pie.room.request.InviteConnectRequest;
import com.lansanix.pie.room.request.KickAudioRequest;
import com.lansanix.pie.room.request.UnbanUnmuteRequest;
import com.lansanix.pie.room.request.VideoMuteRequest;
import com.lansanix.pie.zzz.setting.BlacklistManager;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;
import com.lansanix.pie.zzz.userCenter.eidtprofile.NewEditProfileActivity;
import com.lansanix.sdk.config.ISharedPrefUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCardDialog extends BaseDialog {

    /**
     * Called after a group admin change or a kick has been stored in the local message database
     * and passed on.
     */
    public interface OnDoneListener {
        void onDone();
    }

    /**
     * Receives group kick and admin messages once they have been stored locally, with messsgeId
     * filled in. When this listener is set, those messages go to it instead of to EventBus.
     */
    public interface MessageListener {
        void onOutMessage(GroupUserOutMessage message);

        void onAdminMessage(GroupuUserAdminMessage m);
    }

    // dialog types: video room, voice room, group
    private static final int UCDT_VIDEO = 1;
    private static final int UCDT_VOICE = 2;
    private static final int UCDT_GROUP = 7;

    /**
     * Room id and dialog type handed to the friend request and to the user center screen. In the
     * two group constructors roomId has not been set yet, so the RoomData there carries a null
     * room id.
     */
    RoomData requestConfig;
    private int dialogType;
    private String userId;
    private String groupId;
    private String headPic = "";
    private String nickName = "";
    private String roomId;
    private boolean isFriend = false;
    private boolean isLiked = false;
    private boolean isMute = false;
    private int likeCount = 0;
    /**
     * Filled only from the voice room card. A value of 1 or 2 with isMute set blocks the mic
     * invite, and a value of 2 blocks the mute toggle in the settings menu.
     */
    private int muteType;
    private String ownerUserId;
    private TextView reportView;
    private TextView settingView;
    private ImageView avatarView;
    private TextView nameView;
    private UserSexAgeView sexAgeView;
    private TextView userIdView;
    private TextView locationView;
    private LinearLayout groupButtons;
    private LinearLayout giftButton;
    private LinearLayout micButton;
    private TextView inviteText;
    private TextView msgButton;
    /**
     * Taken from the loaded user info on every refreshView. A mute in a voice room resets it to 0,
     * and so does a successful drop from the mic.
     */
    private int audioIndex = 0; //小于等于0则未在麦上
    private AudioAdminRequest audioAdminRequest;

    private String latitude;
    private String longitude;
    /**
     * Stays 0 until a video or voice card reply fills it, so the first refreshView always formats
     * a distance of 0.
     */
    private double distance;
    private GroupRequest groupAdminRequest;
    /**
     * Together with isSelfCard, isGroupOwner and isGroupAdmin, this decides whether the mic button
     * and the settings entry are shown. refreshView reads these flags, loadUserCard and the admin
     * callbacks update them, and handleAdminError can clear them.
     */
    private boolean isRoomAdmin = false;
    private boolean isSelfCard = false;
    private boolean isGroupOwner = false;
    private boolean isGroupAdmin = false;

    private Context context;
    private TextView followingNumView;
    private TextView followersNumView;
    /**
     * At most one of onDoneListener and messageListener is set, depending on which group
     * constructor was used. The voice constructor sets neither.
     */
    private OnDoneListener onDoneListener;

    private MessageListener messageListener;

    /**
     * Group card constructor. refreshView writes to the view fields, so initView must already have
     * bound them when the base constructor returns; otherwise the first refresh fails on null
     * views.
     */
    public UserCardDialog(Activity context, String groupId, String userId, String nickName, String userHeadPic,
                          boolean isSelf, boolean isAdmin, OnDoneListener onDoneListener) {
        super(context, R.style.group_Dialog_audio_room);
        this.context = context;
        loadLocation(context);
        this.onDoneListener=onDoneListener;
        this.groupId = groupId;
        isSelfCard = isSelf;
        isRoomAdmin = isAdmin;
        groupAdminRequest = new GroupRequest();
        this.userId = userId;
        this.headPic = userHeadPic;
        this.nickName = nickName;
        dialogType = UCDT_GROUP;
        // roomId is still null at this point in a group card.
        requestConfig = new RoomData(roomId, dialogType);
        PieUserInfo pieUserInfo=new PieUserInfo();
        pieUserInfo.nickName=nickName;
        pieUserInfo.userId=userId;
        // First pass using only the name and id that were passed in. It sets button visibility
        // straight away, and loadUserCard later redraws the card with the full server data.
        refreshView(pieUserInfo);
        loadUserCard();
    }

    /**
     * Same setup as the constructor above. The only difference is that kick and admin results go
     * to messageListener, with the stored message id, rather than to onDoneListener.
     */
    public UserCardDialog(Activity context, String groupId, String userId, String nickName, String userHeadPic,
                          boolean isSelf, boolean isAdmin, MessageListener messageListener) {
        super(context, R.style.group_Dialog_audio_room);
        this.context = context;
        loadLocation(context);
        this.messageListener=messageListener;
        this.groupId = groupId;
        isSelfCard = isSelf;
        isRoomAdmin = isAdmin;
        groupAdminRequest = new GroupRequest();
        this.userId = userId;
        this.headPic = userHeadPic;
        this.nickName = nickName;
        dialogType = UCDT_GROUP;
        requestConfig = new RoomData(roomId, dialogType);
        PieUserInfo pieUserInfo=new PieUserInfo();
        pieUserInfo.nickName=nickName;
        pieUserInfo.userId=userId;
        refreshView(pieUserInfo);
        loadUserCard();
    }

    /**
     * Voice room card constructor. ownerId is the room owner's id and is used to work out both the
     * viewer's role and the shown user's role.
     */
    public UserCardDialog(Context context, String userId, String nickName, String userHeadPic, String roomId
            , String ownerId, boolean isSelf, boolean isAdmin) {
        super(context, true, R.style.dialog);
        this.context = context;
        loadLocation(context);
        this.userId = userId;
        this.headPic = userHeadPic;
        this.roomId = roomId;
        this.nickName = nickName;
        ownerUserId = ownerId;
        dialogType = UCDT_VOICE;
        requestConfig = new RoomData(roomId, dialogType);
        // isOwnCard is true when the logged-in user is the room owner, so only the owner gets
        // isRoomAdmin in a voice room.
        this.isRoomAdmin = isOwnCard();
        this.isSelfCard = isSelf;
        // True when the user shown on the card is the room owner. That hides the mic and settings
        // controls for them in refreshView.
        isGroupOwner = isSameUser(userId);
        this.isGroupAdmin = isAdmin;
        PieUserInfo pieUserInfo=new PieUserInfo();
        pieUserInfo.nickName=nickName;
        pieUserInfo.userId=userId;
        refreshView(pieUserInfo);
        loadUserCard();
    }

    /**
     * Builds the group message that records who removed whom, tagged with this card's groupId and
     * the server time.
     */
    private GroupUserOutMessage buildUserOutMessage(String userId, String outUserId, String userName,
                                                    String outUserName, long time) {
        GroupUserOutMessage message = new GroupUserOutMessage();
        message.toUserId = outUserId;
        message.fromUserId = userId;
        message.fromUserNickName = userName;
        message.toUserName = outUserName;
        message.groupId = groupId;
        message.time = time;
        return message;
    }

    /**
     * Records a group admin change for the shown user. state is "0" after muteGroupUser succeeds
     * and "1" after unmuteGroupUser succeeds.
     */
    private void sendAdminMessage(long timeStamp, String state) {
        final GroupuUserAdminMessage message = buildAdminMessage(timeStamp, state);
        // The message is stored in the local group history first. Only after the insert succeeds
        // does it carry a message id, so listeners and EventBus receive the stored copy; if the
        // insert fails, the change is only logged and onDone is not called.
        MessageUtils.insertGroupMsgToDb(message, groupId, new ImLocalResultbak<Message>() {
            @Override
            public void onSuccess(Message commonMessage) {
                if (message != null) {
                    message.messsgeId = commonMessage.getMessageId();
                    if (messageListener != null) {
                        messageListener.onAdminMessage(message);
                    } else {
                        EventBusUtils.post(message);
                    }
                    if (onDoneListener != null) {
                        onDoneListener.onDone();
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode iErrorCode) {
                LogUtils2.logInfo("iErrorCode===" + iErrorCode);
            }
        });
    }

    /**
     * Sends the follow request. Every outcome except success puts the button back to the follow
     * label, so the user can try again.
     */
    private void addFriend(AddFriendsRequest.DataBean dataBean, PieUserInfo pieUserInfo) {
        new AddFriendsRequest(dataBean, new SimpleCodeCallBack() {
            @Override
            public void onFailed() {
                ToastUtils.show(R.string.add_friend_failed);
                msgButton.setText(R.string.say_hi_follow);
            }

            @Override
            public void onSuccess(int code) {
                // The reply may arrive after the screen is gone, and the dialogs and toasts below
                // need a live Activity.
                if (context instanceof Activity
                        && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                    return;
                }
                // For this code the button is reset and a two-button dialog is shown; its confirm
                // button opens the profile editor.
                if (code == 29000004) {
                    msgButton.setText(R.string.say_hi_follow);
                    String msg = getContext().getString(R.string.title_like_limit_complate_info);
                    String cancel = getContext().getString(R.string.cancel);
                    String ok = getContext().getString(R.string.confirm);
                    DialogUtils.showDialogWithListener(getContext(), msg, cancel, null, ok, new TwoButtonDialog.RightClickListener() {
                                @Override
                                public void onClick() {
                                    //点击确定跳转编辑个人信息页
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), NewEditProfileActivity.class);
                                    getContext().startActivity(intent);
                                }
                            }, false,
                            true, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            });
                } else if (code != 0) {
                    // Every other non-zero code shows a toast. 29000005 gets its own text and the
                    // rest fall back to the generic failure text.
                    int textId = R.string.add_friend_failed;
                    if (code == 29000005) {
                        textId = R.string.title_like_limit;
                    }
                    ToastUtils.show(textId);
                    msgButton.setText(R.string.say_hi_follow);
                } else {
                    // Success. The AudioIdHolder post reaches onRefreshFriendEvent in any
                    // registered card, and onFriendAdded then sets this card's label according to
                    // the current user's gender.
                    EventBusUtils.post(new AudioIdHolder(pieUserInfo.userId));
                    onFriendAdded(false, pieUserInfo);
                }
            }
        });
    }

    /**
     * Draws the card from pieUserInfo and sets which buttons are shown. The visibility part runs
     * even when pieUserInfo is null, for example when the voice card reply has no room user info;
     * only the content part is skipped then.
     */
    private void refreshView(PieUserInfo pieUserInfo) {
        // The card of the logged-in user has no report, settings or action buttons.
        if (isSelfUser()) {
            reportView.setVisibility(View.GONE);
            settingView.setVisibility(View.GONE);
            groupButtons.setVisibility(View.GONE);
        } else {
            reportView.setVisibility(View.VISIBLE);
            groupButtons.setVisibility(View.VISIBLE);
            msgButton.setVisibility(View.VISIBLE);
            switch (dialogType) {
                case UCDT_VIDEO:
                    giftButton.setVisibility(View.GONE);
                    // Example for a voice room: a non-owner viewer with isSelfCard true, looking
                    // at an admin, gives (false||true) && true && (false||false), so the button is
                    // hidden. The room owner looking at the same admin gives true && true && true,
                    // so it is shown.
                    if ((isRoomAdmin || isSelfCard) && !isGroupOwner && (isRoomAdmin || !isGroupAdmin)) {
                        micButton.setVisibility(View.VISIBLE);
                    } else {
                        micButton.setVisibility(View.GONE);
                    }
                    break;
                case UCDT_VOICE:
                    giftButton.setVisibility(View.VISIBLE);
                    if ((isRoomAdmin || isSelfCard) && !isGroupOwner && (isRoomAdmin || !isGroupAdmin)) {
                        micButton.setVisibility(View.VISIBLE);
                    } else {
                        micButton.setVisibility(View.GONE);
                    }
                    break;
                case UCDT_GROUP:
                    giftButton.setVisibility(View.GONE);
                    micButton.setVisibility(View.GONE);
                    break;
            }
            // Same rule as for the mic button, applied to the settings entry in all three dialog
            // types.
            if ((isRoomAdmin || isSelfCard) && !isGroupOwner && (isRoomAdmin || !isGroupAdmin)) {
                settingView.setVisibility(View.VISIBLE);
            } else {
                settingView.setVisibility(View.GONE);
            }
        }

        if (pieUserInfo==null){
            return;
        }
        // A positive audioIndex means the user is on the mic, so the mic button offers to drop
        // them instead of inviting them.
        audioIndex = pieUserInfo.getAudioIndex();
        if(audioIndex > 0){
            inviteText.setText(R.string.drop_the_mic);
        }else{
            inviteText.setText(R.string.voice_room_invite_user_onmic);
        }

        ImageUtils.displayAvatarRound(avatarView, HostUrlCache.getHeadPicUrl(pieUserInfo.headPic));
        nameView.setText(pieUserInfo.nickName);
        // The age shown is the number of years between the birthday and the current time.
        sexAgeView.setSexAndAge(pieUserInfo.sex, DateUtils.yearsBetween(System.currentTimeMillis(), pieUserInfo.birthday));
        userIdView.setText(String.format(getContext().getString(R.string.pie_id), pieUserInfo.userId));
        headPic = pieUserInfo.headPic;
        // When the formatted distance is null or empty, only the address is shown; otherwise the
        // location string combines address and distance.
        String distanceStr = DistanceUtils.formatDistance(distance);
        if (distanceStr == null || distanceStr.isEmpty()) {
            locationView.setText(String.format("%1$s", AddressUtils.formatAddress(pieUserInfo.presentAddress)));
        } else {
            locationView.setText(String.format(getContext().getString(R.string.dialog_user_card_location),
                    AddressUtils.formatAddress(pieUserInfo.presentAddress), distanceStr));
        }
        // Label priority: a friend gets chat; a user who is not liked gets follow; a liked user
        // gets chat if the current user isGirl, else the followed label. The click handler below
        // acts on this label.
        if (isFriend) {
            msgButton.setText(R.string.home_tab_chat);
        } else if (!isLiked) {
            msgButton.setText(R.string.say_hi_follow);
        } else {
            if (PiE.Companion.getUser().isGirl()) {
                msgButton.setText(R.string.home_tab_chat);
            } else {
                msgButton.setText(R.string.say_hi_followed);
            }
        }
        // The listener captures the latest pieUserInfo, so each refresh replaces it. The action is
        // chosen by comparing the button text: the follow label sends or accepts a request, the
        // chat label opens the chat screen, and any other label does nothing.
        msgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.canClick()) {
                    return;
                }
                if (msgButton.getText().equals(getContext().getString(R.string.say_hi_follow))) {
                    onAddFriendClick(pieUserInfo);
                } else if (msgButton.getText().equals(getContext().getString(R.string.home_tab_chat))) {
                    IMChatActivity.IMChatLauncher.start(pieUserInfo.userId, getContext());
                }
            }
        });
    }


    /**
     * Marks the user as liked. Both callers in this class pass false, so the sound branch is not
     * reached from here.
     */
    private void onFriendAdded(boolean isToady, final PieUserInfo pieUserInfo) {
        isLiked = true;
        if (isToady) {
            // The player releases itself when playback completes, so each call creates a new
            // player and nothing else holds it.
            SoundPlayer soundPlayer = SoundPlayer.create(context, R.raw.friend_success);
            soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    soundPlayer.release();
                }
            });
            soundPlayer.play();
        } else {
            // For a female current user the new contact is saved as a temporary friend and chat
            // opens at once; for anyone else the button only shows the followed state.
            if (PiE.Companion.getUser().isGirl()) {
                TemFriendData friend = new TemFriendData(pieUserInfo.userId, PiE.Companion.getUser()
                        .getUserId(), pieUserInfo.nickName, pieUserInfo.headPic, pieUserInfo.sex, pieUserInfo.birthday);
                FriendDataManager.getInstance().saveTemFriend(friend, PiE.Companion.getUser().getUserId());
                msgButton.setText(R.string.home_tab_chat);
            } else {
                msgButton.setText(R.string.say_hi_followed);
            }
        }
    }

    /**
     * False when no one is logged in or ownerUserId is empty. Otherwise it compares ownerUserId
     * with the id given, not with the logged-in user.
     */
    private boolean isSameUser(String userId) {
        return AccountManager.getInstance().isLoggedIn() && !TextUtils.isEmpty(ownerUserId) && ownerUserId.equals(userId);
    }

    /**
     * The target of the admin change is always the user shown on this card.
     */
    private GroupuUserAdminMessage buildAdminMessage(long time, String state) {
        GroupuUserAdminMessage message = new GroupuUserAdminMessage();
        message.time = time;
        message.groupId = this.groupId;
        message.toUserName = nickName;
        message.toUserId = userId;
        message.state = state;
        return message;
    }

    /**
     * If that user already has a pending application to the current user (isPass == 0), pressing
     * follow accepts it; otherwise a new request is sent.
     */
    private void onAddFriendClick(final PieUserInfo pieUserInfo) {
        if (pieUserInfo == null) return;
        FriendApplyData friendApplyData = FriendApplyManager.getInstance().findApply(pieUserInfo.userId, PiE.Companion.getUser().getUserId());
        if (friendApplyData != null && friendApplyData.isPass == 0) {
            agreeFriendRequest(pieUserInfo);
        } else {
            sendFriendRequest(pieUserInfo);
        }
    }

    /**
     * Accepts the shown user's pending friend application. The ClickUtils gate is checked again
     * here, separately from the check in the button listener.
     */
    private void agreeFriendRequest(final PieUserInfo info) {
        if (info == null) return;
        if (ClickUtils.canClick()) {
            PiePointLogger.log(new PiePoint("FriendShipView", "DataSta_Click_NewFriendsPage_Agree"));
            new AgreeFriendReqeust(info.userId, new BaseHttpCallback<BaseResponse<String>>() {
                @Override
                public void onFailed(final int code) {
                    // Any other failure code is ignored silently. For this code both choices in
                    // the dialog delete the local application; confirming also sends a new friend
                    // request.
                    if (code == 29000008)//取消申请操作
                    {
                        String msg = String.format(PiE.Companion.getPieContext().getString(R.string.friend_apply_withdraw), info.nickName, GenderUtils.getSexText(info.sex, false));
                        String cancel = context.getString(R.string.cancel);
                        String ok = context.getString(R.string.submit);
                        DialogUtils.showConfirmDialogWithUi(context, msg, cancel, new TwoButtonDialog.LeftClickListener() {
                                    @Override
                                    public void onClick() {
                                        //删除数据库
                                        FriendApplyManager.getInstance().deleteApply(info.userId, PiE.Companion.getUser().getUserId());
                                    }
                                }, ok,
                                new TwoButtonDialog.RightClickListener() {
                                    @Override
                                    public void onClick() {
                                        sendFriendRequest(info);
                                        //删除数据库
                                        FriendApplyManager.getInstance().deleteApply(info.userId, PiE.Companion.getUser().getUserId());
                                    }
                                }, false, false);
                    }
                }

                @Override
                public void onSuccess(BaseResponse<String> result) {
                    // Marks the application as accepted in the local store before the chat records
                    // are written.
                    FriendApplyManager.getInstance().acceptApply(info.userId, PiE.Companion.getUser().getUserId());
                    if (context instanceof Activity) {
                        if ((!((Activity) context).isFinishing()) || (!((Activity) context).isDestroyed()))
                            onFriendAdded(false, info);
                    }
                    // A FriendAgreeMessage is written into local chat history as coming from the
                    // other user, with the server timestamp as its time.
                    FriendAgreeMessage fm = new FriendAgreeMessage();
                    fm.fromUserId = info.userId;
                    fm.message = "";
                    fm.fromUserName = info.nickName;
                    fm.fromUserPic = info.headPic;
                    fm.resource = 3;
                    MessageUtils.insertSuccessMsgToDB(result.timestamp, fm, fm.fromUserId, null);
                    EventBusUtils.post(new AudioIdHolder(info.userId));
                    // A matching Message carrying the "SelfAgree" extra is posted on EventBus
                    // after the friend lookup, so subscribers can update their chat lists.
                    Message message = new Message();
                    message.setTargetId(fm.fromUserId);
                    message.setExtra("SelfAgree");
                    message.setSenderUserId(fm.fromUserId);
                    message.setContent(fm);
                    message.setSentTime(result.timestamp);
                    FriendDataManager.getInstance().getFriend(info.userId, PiE.Companion.getUser().getUserId());
                    EventBusUtils.post(message);
                }

                @Override
                public void onException(HttpResponse httpResponse) {
                }
            });
        }
    }

    /**
     * Builds the follow request. The distance to the user is only included when both stored
     * coordinates of the current user are non-empty.
     */
    private void sendFriendRequest(final PieUserInfo pieUserInfo) {
        if (pieUserInfo == null) return;
        String iLatitude = ISharedPrefUtils.getPref(context).getStringValue("latitude");
        String iLongitude = ISharedPrefUtils.getPref(context).getStringValue("longitude");
        AddFriendsRequest.DataBean bean;
        if (iLatitude == null || iLatitude.isEmpty() || iLongitude == null || iLongitude.isEmpty()) {
            bean = new AddFriendsRequest.DataBean(pieUserInfo.userId, requestConfig.roomType);
        } else {
            // When a location is stored, it must parse as numbers, or Double.valueOf throws.
            double dis = DistanceUtils.distanceBetween(Double.valueOf(iLongitude), Double.valueOf(iLatitude),
                    Double.valueOf(pieUserInfo.gisX), Double.valueOf(pieUserInfo.gisY));
            bean = new AddFriendsRequest.DataBean(pieUserInfo.userId, requestConfig.roomType, dis);
        }
        // When the target is on the local blacklist, the button is reset and the request waits for
        // confirmation. Confirming removes the block first, and only then sends the request.
        if (BlacklistManager.getInstance().isBlacklistedByKey(bean.uid) != 0) {
            msgButton.setText(R.string.say_hi_follow);
            final AddFriendsRequest.DataBean pendingBean = bean;
            DialogUtils.showAlertDialog(context, R.string.is_remove_blacklist, R.string.cancel, null, R.string.confirm,
                    new TwoButtonDialog.RightClickListener() {
                        @Override
                        public void onClick() {
                            SelectBlacklistBean selectBlacklistBean = new SelectBlacklistBean();
                            // The uid must parse as a long here, or Long.valueOf throws inside the
                            // click handler.
                            selectBlacklistBean.setFriendId(Long.valueOf(pendingBean.uid));
                            BlacklistManager.getInstance().removeBlacklist(selectBlacklistBean);
                            addFriend(pendingBean, pieUserInfo);
                        }
                    }, false, false);
        } else {
            addFriend(bean, pieUserInfo);
        }
    }

    /**
     * Removes the shown user from the mic. The click handler disabled micButton before calling
     * this, so every reply path turns it back on.
     */
    private void dropFromMic() {
        new KickAudioRequest(userId, roomId, new BaseHttpCallback<BaseResponse<String>>() {
            @Override
            public void onFailed(int code) {
                micButton.setEnabled(true);
                ToastUtils.show(R.string.request_fail);
            }

            @Override
            public void onSuccess(BaseResponse<String> result) {
                // Resets the local mic state to match the server, even though the card is
                // dismissed right after.
                audioIndex = 0;
                dismiss();
                micButton.setEnabled(true);
                inviteText.setText(R.string.voice_room_invite_user_onmic);
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                micButton.setEnabled(true);
                ToastUtils.show(R.string.request_fail);
            }
        });
    }

    /**
     * Invites the shown user onto the mic, sending the current user's profile with the invite.
     */
    private void inviteToMic() {
        AudioRoomActivity audioRoomActivity = null;
        // When the context is not an AudioRoomActivity, the cast fails and the apply-mic check
        // below is skipped.
        try {
            audioRoomActivity = (AudioRoomActivity) this.context;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // If the room has apply-mic turned off, the invite is refused locally and no request is
        // sent.
        if (audioRoomActivity != null && !audioRoomActivity.isApplyMicOpen()) {
            ToastUtils.show(R.string.radio_room_host_should_open_applymic_tip);
            micButton.setEnabled(true);
            return;
        }
        UserProfile userProfile = AccountManager.getInstance().getCurrentUser();
        new InviteConnectRequest(userId, roomId, userProfile.getHeadPic(), userProfile.getNickName(),
                userProfile.getUserName(), new BaseHttpCallback<BaseResponse<String>>() {
            @Override
            public void onException(HttpResponse httpResponse) {
                ToastUtils.show(R.string.request_fail);
                micButton.setEnabled(true);
            }

            @Override
            public void onFailed(int code) {
                // Code 27000067 shows its own tip; every other failure code shows the generic
                // failure toast.
                if (20000014 == code) {
                    ToastUtils.show(R.string.request_fail);
                } else {
                    ToastUtils.show(27000067 == code
                            ? R.string.voice_invite_error_tip1 : R.string.request_fail);
                }
                micButton.setEnabled(true);
            }

            @Override
            public void onSuccess(BaseResponse<String> result) {
                String requestId = result.dataInfo;
                // The time and invitee recorded here drive the one-second repeat check in the mic
                // button's click handler.
                AudioRoomActivity.inviteRecord.setLastInviteTime(System.currentTimeMillis());
                PiE.Companion.setInviteUserid(userId);
                inviteText.setText(R.string.voice_room_invited);
                inviteText.setTextColor(Color.parseColor("#FFAFBECF"));
                micButton.setEnabled(true);
                dismiss();
                ToastUtils.show(R.string.voice_room_invited);
            }
        });
    }

    /**
     * Mutes the shown user in the current room. A group card does nothing here because group cards
     * use the kick path from the menu.
     */
    private void muteUser() {
        switch (dialogType) {
            case UCDT_GROUP:
                break;
            case UCDT_VOICE:
                new BanMuteRequest(roomId, userId, PiE.Companion.getUser().getNickName(),
                        PiE.Companion.getUser().getHeadPic(), new BaseHttpCallback<BaseResponse>() {
                    @Override
                    public void onFailed(int code) {
                        ToastUtils.show(R.string.request_fail);
                    }

                    @Override
                    public void onSuccess(BaseResponse result) {
                        // In a voice room a mute also takes the user off the mic. GroupKickConnect
                        // tells listeners to drop the connection, and GroupMuteMessage announces
                        // the mute with the current user as sender.
                        isMute = true;
                        audioIndex=0;
                        GroupKickConnect gk = new GroupKickConnect();
                        gk.toUserId=userId;
                        EventBusUtils.post(gk);

                        GroupMuteMessage message = new GroupMuteMessage();
                        message.time = 1;
                        message.muteType = 2;
                        message.toUserId = userId;
                        message.nick_name = nickName;
                        message.head_pic = headPic;
                        message.fromUserId = PiE.Companion.getUser().getUserId();
                        message.fromUserName = PiE.Companion.getUser().getNickName();
                        message.fromUserPic = PiE.Companion.getUser().getHeadPic();
                        EventBusUtils.post(message);
                    }

                    @Override
                    public void onException(HttpResponse httpResponse) {
                        ToastUtils.show(R.string.request_fail);
                    }
                });
                break;
            case UCDT_VIDEO:
                new VideoMuteRequest(roomId, userId, "", true, new BaseHttpCallback<BaseResponse>() {
                    @Override
                    public void onFailed(int code) {
                        ToastUtils.show(R.string.request_fail);
                    }

                    @Override
                    public void onSuccess(BaseResponse result) {
                        isMute = true;
                        // A video room mute only posts a local event carrying the dialog type and
                        // room, which subscribers use to apply the mute.
                        EventBusUtils.post(new VideoMuteLocalEvent(dialogType, roomId, userId));
                    }

                    @Override
                    public void onException(HttpResponse httpResponse) {
                        ToastUtils.show(R.string.request_fail);
                    }
                });
                break;
        }
    }
    /**
     * Lifts the mute in a voice or video room. A successful reply only clears the local flag and
     * posts nothing.
     */
    private void unmuteUser() {
        switch (dialogType) {
            case UCDT_GROUP:
                break;
            case UCDT_VOICE:
                new UnbanUnmuteRequest(roomId, userId, new BaseHttpCallback<BaseResponse>() {
                    @Override
                    public void onFailed(int code) {
                        ToastUtils.show(R.string.request_fail);
                    }

                    @Override
                    public void onSuccess(BaseResponse result) {
                        isMute = false;
                    }

                    @Override
                    public void onException(HttpResponse httpResponse) {
                        ToastUtils.show(R.string.request_fail);
                    }
                });
                break;
            case UCDT_VIDEO:
                new VideoMuteRequest(roomId, userId, "", false, new BaseHttpCallback<BaseResponse>() {
                    @Override
                    public void onFailed(int code) {
                        ToastUtils.show(R.string.request_fail);
                    }

                    @Override
                    public void onSuccess(BaseResponse result) {
                        isMute = false;
                    }

                    @Override
                    public void onException(HttpResponse httpResponse) {
                        ToastUtils.show(R.string.request_fail);
                    }
                });
                break;
        }
    }

    /**
     * Loads the server details for the card. Each route ends in refreshView, and the follow counts
     * are fetched separately for every dialog type.
     */
    private void loadUserCard() {
        // A card with no user id closes itself after 300 ms, run on the avatar view's queue.
        if (TextUtils.isEmpty(userId)) {
            avatarView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 300);
            return;
        }

        switch (dialogType) {
            case UCDT_GROUP:
                // Created on demand, because only the group constructors create it up front.
                if (groupAdminRequest == null) {
                    groupAdminRequest = new GroupRequest();
                }
                groupAdminRequest.getGroupUserCard(groupId, userId, new SimpleBeanCallBack<GroupUserCardBean>() {
                    @Override
                    public void onFaile() {
                        ToastUtils.show((R.string.request_fail));
                    }

                    @Override
                    public void onSuccess(GroupUserCardBean bean) {
                        GroupUser groupUser = bean.getUser();
                        if (groupUser != null) {
                            String groupType = groupUser.getGroupUserType();
                            // The group user type sets the shown user's role: "0" marks the owner
                            // and "3" an admin. Other values leave both flags unchanged.
                            if ("0".equals(groupType)) {
                                isGroupOwner = true;
                            } else if ("3".equals(groupType)) {
                                isGroupAdmin = true;
                            }
                            if ("1".equals(groupUser.getFriendState())) {
                                isFriend = true;
                            }
                            // GroupUser is passed to refreshView as PieUserInfo, so its headPic,
                            // sex, birthday and address fields are what the card shows.
                            isLiked = groupUser.isUserLike();
                            refreshView(groupUser);
                        }
                    }

                    @Override
                    public void onSuccess(int code) {
                        // A reply with only a status code goes through the same error mapping as
                        // the admin actions, which can hide settings or change isGroupAdmin.
                        handleAdminError(code);
                    }
                });
                break;
            case UCDT_VIDEO:
                new UserInfoRequest().UserCardInfoRequest(roomId, userId, longitude, latitude,
                        new BaseHttpCallback<BaseResponse<VideoRoomCardBean>>() {
                            @Override
                            public void onFailed(int code) {
                            }

                            @Override
                            public void onException(HttpResponse httpResponse) {
                            }

                            @Override
                            public void onSuccess(BaseResponse<VideoRoomCardBean> result) {
                                VideoRoomCardBean videoRoomCardBean = result.dataInfo;
                                if (videoRoomCardBean == null) {
                                    return;
                                }
                                isFriend = videoRoomCardBean.isFriend();
                                likeCount = videoRoomCardBean.getLike();
                                // Any like count other than 0 counts as liked. For example, a
                                // count of 3 gives isLiked true, while 0 keeps the follow label.
                                isLiked = likeCount == 0 ? false : true;
                                isMute = videoRoomCardBean.isMute();
                                distance = videoRoomCardBean.getDistance();
                                refreshView(videoRoomCardBean);
                            }
                        });
                break;
            case UCDT_VOICE:
                // The voice card carries the room user separately. If getRoomUserInfo returns
                // null, refreshView only updates button visibility.
                new UserInfoRequest().UserCardInfoRequest(roomId, userId, new SimpleBeanCallBack<VoiceUserCardBean>() {
                    @Override
                    public void onFaile() {
                        ToastUtils.show((R.string.request_fail));
                    }

                    @Override
                    public void onSuccess(VoiceUserCardBean voiceUserCardBean) {
                        if (voiceUserCardBean != null) {
                            isFriend = voiceUserCardBean.isFriend();
                            likeCount = voiceUserCardBean.getLike();
                            isLiked = likeCount == 0 ? false : true;
                            isMute = voiceUserCardBean.isMute();
                            distance = voiceUserCardBean.getDistance();
                            muteType = voiceUserCardBean.getMuteType();
                            refreshView(voiceUserCardBean.getRoomUserInfo());
                        }
                    }

                    @Override
                    public void onSuccess(int code) {
                    }
                });
                break;
        }

        // Runs for every dialog type alongside the card request. A space is added after each
        // count, and failures leave the old numbers in place.
        new GetUserInfoRequest(userId, new BaseHttpCallback<BaseResponse<PieUserCenter>>() {
            @Override
            public void onSuccess(BaseResponse<PieUserCenter> result) {
                PieUserCenter info = result.dataInfo;
                followingNumView.setText(info.user_like_num + " ");
                followersNumView.setText(info.like_user_num + " ");
            }

            @Override
            public void onFailed(int code) {
            }
        });
    }

    /**
     * True only when someone is logged in and that user is the room owner given to the voice
     * constructor.
     */
    private boolean isOwnCard() {
        return AccountManager.getInstance().isLoggedIn() && !TextUtils.isEmpty(ownerUserId)
                && ownerUserId.equals(PiE.Companion.getUser().getUserId());
    }

    /**
     * Assumes a logged-in user object is available, since getUserId is read from it once
     * isLoggedIn is true.
     */
    private boolean isSelfUser() {
        return AccountManager.getInstance().isLoggedIn() && PiE.Companion.getUser().getUserId().equals(userId);
    }

    /**
     * Makes the shown user a voice room admin. The request object is created on first use and
     * reused after that.
     */
    public void setAdmin() {
        if (audioAdminRequest == null) {
            audioAdminRequest = new AudioAdminRequest();
        }
        audioAdminRequest.setAdmin(roomId, userId, PiE.Companion.getUser().getNickName(), PiE.Companion.getUser().getHeadPic(),
                new BaseHttpCallback<BaseResponse<String>>() {
                    @Override
                    public void onException(HttpResponse httpResponse) {
                        // Each callback first checks the Activity, because the reply can arrive
                        // after the screen has closed.
                        if (isActivityGone()) {
                            return;
                        }
                        // A transport exception is mapped to -1, which falls through to the
                        // generic failure toast.
                        handleAdminError(-1);
                    }

                    @Override
                    public void onFailed(int code) {
                        if (isActivityGone()) {
                            return;
                        }
                        handleAdminError(code);
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> result) {
                        if (isActivityGone()) {
                            return;
                        }
                        // On success the card closes and an AudioAdminMessage with state "0", sent
                        // from the current user, is posted on EventBus.
                        dismiss();
                        isGroupAdmin = true;
                        AudioAdminMessage message = new AudioAdminMessage();
                        message.state = "0";
                        message.toUserId = userId;
                        message.nick_name = nickName;
                        message.head_pic = headPic;
                        message.fromUserId = PiE.Companion.getUser().getUserId();
                        message.fromUserName = PiE.Companion.getUser().getNickName();
                        message.fromUserPic = PiE.Companion.getUser().getHeadPic();
                        EventBusUtils.post(message);
                    }
                });
    }

    /**
     * Maps server codes from the admin and group requests to a toast plus a local state change, so
     * that the next refreshView or menu reflects the server's view.
     */
    public void handleAdminError(int code) {
        switch (code) {
            // These two codes revoke the viewer's rights locally. Clearing isSelfCard and
            // isRoomAdmin makes later refreshView calls keep the settings entry hidden.
            case 32000006:
            case 32000020:
                ToastUtils.show(R.string.group_permission_denied);
                isSelfCard = false;
                isRoomAdmin = false;
                settingView.setVisibility(View.GONE);
                break;
            // Resets the local flag so the next menu offers the set-admin action again.
            case 32000007:
                ToastUtils.show(R.string.group_dialog_user_is_not_admin);
                isGroupAdmin = false;
                break;
            // Sets the local flag so the next menu offers the remove-admin action.
            case 32000008:
                isGroupAdmin = true;
                ToastUtils.show(R.string.group_dialog_user_is_admin);
                break;
            // These codes only show a toast and leave all flags unchanged.
            case 32000009:
            case 27000017:
                ToastUtils.show(R.string.group_dialog_admin_max);
                break;
            // Also covers -1, which the callbacks use for transport exceptions.
            default:
                ToastUtils.show(R.string.request_fail);
                break;
        }
    }

    /**
     * Binds the views and wires every click handler once. What the buttons do depends on the state
     * fields at the time of the click, not at the time of binding.
     */
    @Override
    protected void initView(Context context) {
        // A tap on this view closes the card.
        rootView.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        inviteText = rootView.findViewById(R.id.text_dialog_user_card_inv);
        reportView = rootView.findViewById(R.id.text_dialog_user_card_report);
        settingView = rootView.findViewById(R.id.text_dialog_user_card_setting);
        avatarView = rootView.findViewById(R.id.img_dialog_user_card_avater);
        nameView = rootView.findViewById(R.id.text_dialog_user_card_name);
        sexAgeView = rootView.findViewById(R.id.sex_dialog_user_card_age);
        userIdView = rootView.findViewById(R.id.text_dialog_user_card_userid);
        locationView = rootView.findViewById(R.id.text_user_card_location);
        followingNumView = rootView.findViewById(R.id.tv_following_num);
        followersNumView = rootView.findViewById(R.id.tv_followers_num);
        groupButtons = rootView.findViewById(R.id.btn_group);
        giftButton = rootView.findViewById(R.id.btn_gift);
        micButton = rootView.findViewById(R.id.btn_mic);
        msgButton = rootView.findViewById(R.id.btn_msg);
        // Hidden until refreshView knows whose card this is, so the logged-in user never sees
        // these controls on their own card.
        reportView.setVisibility(View.GONE);
        settingView.setVisibility(View.GONE);
        groupButtons.setVisibility(View.GONE);
        // The text labels forward their clicks to the number views, so each pair shares a single
        // handler.
        rootView.findViewById(R.id.tv_following).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followingNumView.callOnClick();
            }
        });
        rootView.findViewById(R.id.tv_followers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followersNumView.callOnClick();
            }
        });
        followingNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeActivity.start(getContext(), userId);
            }
        });
        // Opening the followers list also clears the friend red dot and the stored applications,
        // and posts a sticky HomeMarker so the home screen can refresh when it next subscribes.
        followersNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedDotLogic.getInstance().hideFriendDot();
                FriendApplyManager.getInstance().clearApplies();
                EventBusUtils.postSticky(new HomeMarker());
                FansActivity.start(getContext(), userId);
            }
        });

        // Handles mic invite and drop. It disables the button before any request so repeated taps
        // cannot fire duplicate requests.
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //同一用户的加麦邀请之间必须间隔1s
                int toastMsg = -1;
                // A count of 7 or more people on the mic blocks the action, dropping included,
                // with the generic failure toast.
                if (AudioRoomActivity.inviteRecord.getOnMicCount() >= 7) {
                    toastMsg = R.string.request_fail;
                } else {
                    long currentInviteTime = AudioRoomActivity.inviteRecord.getLastInviteTime();
                    // Example: after inviting this user at time t, a tap at t+600 ms on the same
                    // user who is not yet on the mic is blocked, since 600 < 1000. A tap at t+1200
                    // ms goes through.
                    if (System.currentTimeMillis() - currentInviteTime < 1000
                            && userId.equals(PiE.Companion.getInviteUserid())
                            && audioIndex <= 0) {
                        toastMsg = R.string.voice_invite_time_error_tip;
                    }
                }

                if (toastMsg != -1) {
                    ToastUtils.show(toastMsg);
                    return;
                }
                // Both branches below must re-enable the button. The muted branch does so right
                // away, and the request branches do so in their callbacks.
                micButton.setEnabled(false);
                if (audioIndex > 0){
                    dropFromMic();
                } else {
                    // A user muted with muteType 1 or 2 cannot be invited; the button is
                    // re-enabled at once.
                    if (isMute && (muteType == 2 || muteType == 1)) {
                        ToastUtils.show(R.string.account_forbid);
                        micButton.setEnabled(true);
                    } else {
                        inviteToMic();
                    }
                }
            }
        });

        // Opens the action menu for the shown user. The menu's options are set by the current
        // flags, and its two callbacks route by dialog type.
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Never opens the menu on the logged-in user's own card.
                if (userId.equals(PiE.Companion.getUser().getUserId())) {
                    return;
                }
                final boolean isGroupDialog = dialogType == UCDT_GROUP;
                new UserCardMenuDialog(getContext(), isGroupDialog, isMute, UserCardDialog.this.isGroupAdmin, isRoomAdmin, isSelfCard, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // First action: in a group it calls unmuteGroupUser when the shown user
                        // isGroupAdmin, otherwise muteGroupUser. In a voice room it removes or
                        // grants room admin. A video card does nothing.
                        if (dialogType == UCDT_GROUP) {
                            if (UserCardDialog.this.isGroupAdmin) unmuteGroupUser();
                            else muteGroupUser();
                        } else if (dialogType == UCDT_VOICE) {
                            if (UserCardDialog.this.isGroupAdmin) removeAdmin();
                            else setAdmin();
                        }
                        // The card closes as soon as an action is chosen; request results arrive
                        // later through the callbacks.
                        dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Second action: kick in a group. Elsewhere it toggles mute based on
                        // isMute, except when muteType is 2, which only shows a toast.
                        if (dialogType == UCDT_GROUP) {
                            kickGroupUser();
                        } else {
                            if(muteType != 2){
                                if (!isMute) {
                                    muteUser();
                                } else {
                                    unmuteUser();
                                }
                            }else {
                                ToastUtils.show(R.string.account_forbid);
                            }
                        }
                        dismiss();
                    }
                }).show();
            }
        });

        // Reports the shown user. A group report targets groupId, while room reports target roomId
        // with their own type value.
        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userId.equals(PiE.Companion.getUser().getUserId())) {
                    return;
                }
                PiePointLogger.log(new PiePoint(getClass().getSimpleName(),
                        "DataSta_Click_HostAvatarPage_Report"));
                short reportType;
                switch (dialogType) {
                    case UCDT_GROUP:
                        reportType = 7;
                        new ReportDialog(getContext(), userId, groupId, reportType);
                        break;
                    case UCDT_VIDEO:
                        reportType = 1;
                        new ReportDialog(getContext(), userId, roomId, reportType);
                        break;
                    case UCDT_VOICE:
                        reportType = 2;
                        new ReportDialog(getContext(), userId, roomId, reportType);
                        break;
                }
            }
        });

        // Closes the card, then asks the room to open its gift panel for this user, passing the
        // dialog type.
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCardDialog.this.dismiss();
                EventBusUtils.post(new OpenGiftPanelEvent(false, userId, nickName, headPic, dialogType));
                PiePointLogger.log(new PiePoint(getClass().getSimpleName(),
                        "DataSta_Click_HostAvatarPage_SendGift"));
            }
        });

        // Tapping the avatar opens the full profile and passes requestConfig so that screen knows
        // the room and type.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PiePointLogger.log(new PiePoint(getClass().getSimpleName(),
                        "DataSta_Click_HostAvatarPage_UserProfile"));
                UserCardDialog.this.dismiss();
                UserCenterActivity.UserCenterLauncher.start(userId, getContext(), requestConfig);
            }
        });
    }

    /**
     * Runs on the main thread for any AudioIdHolder posted while the dialog is started, whatever
     * user id it carries, and switches the button to the chat label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshFriendEvent(AudioIdHolder audioIdHolder) {
        msgButton.setText(R.string.home_tab_chat);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_card_new;
    }

    /**
     * Reads the stored coordinates of the current user once, at construction. They are sent with
     * the video card request, while sendFriendRequest reads them again when it runs.
     */
    void loadLocation(Context context) {
        ISharedPrefUtils pref = ISharedPrefUtils.getPref(context);
        latitude = pref.getStringValue("latitude");
        longitude = pref.getStringValue("longitude");
    }

    /**
     * Removes the shown user's voice room admin role. It mirrors setAdmin, but on success it
     * clears the flag and posts state "1".
     */
    public void removeAdmin() {
        if (audioAdminRequest == null) {
            audioAdminRequest = new AudioAdminRequest();
        }
        audioAdminRequest.removeAdmin(roomId, userId, PiE.Companion.getUser().getNickName(), PiE.Companion.getUser().getHeadPic(),
                new BaseHttpCallback<BaseResponse<String>>() {
                    @Override
                    public void onException(HttpResponse httpResponse) {
                        if (isActivityGone()) {
                            return;
                        }
                        handleAdminError(-1);
                    }

                    @Override
                    public void onFailed(int code) {
                        if (isActivityGone()) {
                            return;
                        }
                        handleAdminError(code);
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> result) {
                        if (isActivityGone()) {
                            return;
                        }
                        dismiss();
                        isGroupAdmin = false;
                        AudioAdminMessage message = new AudioAdminMessage();
                        message.state = "1";
                        message.toUserId = userId;
                        message.nick_name = nickName;
                        message.head_pic = headPic;
                        message.fromUserId = PiE.Companion.getUser().getUserId();
                        message.fromUserName = PiE.Companion.getUser().getNickName();
                        message.fromUserPic = PiE.Companion.getUser().getHeadPic();
                        EventBusUtils.post(message);
                    }
                });
    }

    /**
     * Sends the group setGroupAdmin request for the shown user. On success it closes the card,
     * sets isGroupAdmin and records a state "0" admin message.
     */
    public void muteGroupUser() {
        if (groupAdminRequest == null) {
            groupAdminRequest = new GroupRequest();
        }
        // The current user's name and the shown user's name are sent along so the server can
        // describe the change.
        groupAdminRequest.setGroupAdmin(groupId, userId, PiE.Companion.getUser().getNickName(), nickName, new BaseHttpCallback<BaseResponse<String>>() {
            @Override
            public void onException(HttpResponse httpResponse) {
                if (isActivityGone()) {
                    return;
                }
                handleAdminError(-1);
            }

            @Override
            public void onFailed(int code) {
                if (isActivityGone()) {
                    return;
                }
                handleAdminError(code);
            }

            @Override
            public void onSuccess(BaseResponse<String> result) {
                if (isActivityGone()) {
                    return;
                }
                dismiss();
                isGroupAdmin = true;
                sendAdminMessage(result.timestamp, "0");
            }
        });
    }

    /**
     * Sends removeGroupAdmin for the shown user. On success it clears isGroupAdmin and records a
     * state "1" admin message.
     */
    public void unmuteGroupUser() {
        if (groupAdminRequest == null) {
            groupAdminRequest = new GroupRequest();
        }
        groupAdminRequest.removeGroupAdmin(groupId, userId, PiE.Companion.getUser().getNickName(),
                nickName, new BaseHttpCallback<BaseResponse<String>>() {
                    @Override
                    public void onException(HttpResponse httpResponse) {
                        if (isActivityGone()) {
                            return;
                        }
                        handleAdminError(-1);
                    }

                    @Override
                    public void onFailed(int code) {
                        if (isActivityGone()) {
                            return;
                        }
                        handleAdminError(code);
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> result) {
                        if (isActivityGone()) {
                            return;
                        }
                        dismiss();
                        isGroupAdmin = false;
                        sendAdminMessage(result.timestamp, "1");
                    }
                });
    }

    /**
     * Removes the shown user from the group, naming the current user as the one who removed them.
     */
    public void kickGroupUser() {
        if (groupAdminRequest == null) {
            groupAdminRequest = new GroupRequest();
        }
        groupAdminRequest.kickGroupUser(groupId, PiE.Companion.getUser().getUserId(), userId,
                PiE.Companion.getUser().getNickName(), nickName, new BaseHttpCallback<BaseResponse<String>>() {
                    @Override
                    public void onFailed(int code) {
                        if (isActivityGone()) {
                            return;
                        }
                        handleAdminError(code);
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> result) {
                        if (isActivityGone()) {
                            return;
                        }
                        dismiss();
                        ToastUtils.show(R.string.group_dialog_out_person);
                        // The removal is stored in local group history before it is passed on.
                        // Only the messageListener path fills in messsgeId; the EventBus path
                        // posts the message without it.
                        final GroupUserOutMessage message = buildUserOutMessage(PiE.Companion.getUser().getUserId(), userId,
                                PiE.Companion.getUser().getNickName(), nickName, result.timestamp);
                        if (message != null) {
                            // If the local insert fails, nothing is posted and onDone is not
                            // called, even though the server removal already succeeded.
                            MessageUtils.insertGroupMsgToDb(message, groupId, new ImLocalResultbak<Message>() {
                                @Override
                                public void onSuccess(Message commonMessage) {
                                    if (messageListener != null) {
                                        message.messsgeId = commonMessage.getMessageId();
                                        messageListener.onOutMessage(message);
                                    } else {
                                        EventBusUtils.post(message);
                                    }
                                    if (onDoneListener != null) {
                                        onDoneListener.onDone();
                                    }
                                    dismiss();
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode iErrorCode) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onException(HttpResponse httpResponse) {
                        if (isActivityGone()) {
                            return;
                        }
                        handleAdminError(-1);
                    }
                });
    }

    /**
     * Needs the context to be an Activity. A missing context counts as gone.
     */
    public boolean isActivityGone() {
        return context == null || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed();
    }

    /**
     * Shows the card unless it belongs to the logged-in user, the Activity is closing, or it is
     * already showing.
     */
    public void showIfAllowed() {
        if (PiE.Companion.getUser().getUserId().equals(userId)) {
            return;
        }
        if (isActivityGone()) {
            return;
        }
        if (!isShowing()) {
            show();
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Registration follows the visible lifetime, so onRefreshFriendEvent only receives events
     * while the dialog is started and is unregistered in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBusUtils.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusUtils.unregister(this);
    }
}
