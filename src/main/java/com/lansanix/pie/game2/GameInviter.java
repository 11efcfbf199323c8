/*
 * Runs a game invitation from the server request to the game launch. invite() registers on the
 * event bus and asks the server for a room id. It then joins the chat room and the game room,
 * picks the voice engine and keeps the chat room alive. It shows a wait dialog with a countdown
 * and sends a message to each invitee. A GroupJoinMessage from an invitee closes the dialog and
 * opens the game, and a RoomCloseEvent closes the dialog. The failure paths, a join, and a close
 * for a different room unregister the object.
 */
package com.lansanix.pie.game2;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.dalravik.manager.GlobalConfig;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.inter.ImLocalResultbak;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.GameInviteMessage;
import com.lansanix.im.msgType.GroupJoinMessage;
import com.lansanix.im.profile.MessageProfile;
import com.lansanix.im.utils.MessageUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.flags.PieFlags;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.jsonbean.GameRoomInfo;
import com.lansanix.pie.jsonbean.RoomInviteResult;
import com.lansanix.pie.jsonbean.eventbean.VoiceRoomFinishEvent;
import com.lansanix.pie.keepalive.KeepAliveManager;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.invite.InvitePopupHelper;
import com.lansanix.pie.ui.widget.invite.PopupDialog;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.game.request.GameInviteRequest;
import com.lansanix.pie.game.request.GameJoinRequest;
import com.lansanix.pie.game.request.GameOutRequest;
import com.lansanix.pie.room.RoomData;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Drives one invite round. It gets a room id, joins the chat room and the game room, notifies the
 * invitees and shows a 30 second wait dialog. It launches the game when an invited user joins. It
 * stays on the event bus from invite() until a join arrives, a different room is announced or a
 * step fails.
 */
public class GameInviter {
    /**
     * Called only for the one failure code handled in invite(); other failures show a toast
     * instead.
     */
    private InviteListener listener;
    /**
     * Writes the remaining seconds into the wait dialog; it is set to null after each cancel so
     * later cleanups skip it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Null until the game room join succeeds; both event handlers ignore events while it is null.
     */
    private RoomData chatRoom;
    /**
     * recUserJoin looks up the joining user id as a String, so entries must be Strings to match.
     */
    private List<Object> invitedUsers;
    private Game game;
    PopupDialog inviteDialog;

    private GameInviter() {
    }

    public static GameInviter create() {
        return new GameInviter();
    }

    // 获取roomId以后的invite消息
    private void sendInvites(Game game, List<Object> invitedUsers, String roomId, boolean toSave) {
        // Each invitee gets a separate message with toUid set; groupType 4 matches the "4" that
        // recUserJoin requires on join events.
        for (Object userId : invitedUsers) {
            GameInviteMessage message = new GameInviteMessage();
            message.gameId = game.getGameId();
            message.groupType = 4;
            message.gameName = game.getName();
            message.fromUserId = PiE.Companion.getUser().getUserId();
            message.groupId = roomId;
            message.fromUserHeadPic = PiE.Companion.getUser().getHeadPic();
            message.fromUserName = PiE.Companion.getUser().getNickName();
            message.gamePic = game.getIcon();
            message.toUid = userId.toString();
            // 写入本地数据库
            if (toSave) {
                // Only with toSave is the message stored locally and the stored Message posted on
                // the bus; an insert error is ignored.
                MessageUtils.insertSuccessMsgToDB(message, userId.toString(), new ImLocalResultbak() {
                    public void postMessage(Message message) {
                        EventBusUtils.post(message);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }

                    @Override
                    public void onSuccess(Object o) {
                        postMessage((Message) o);
                    }
                });
            }
        }

    }

    // 获取邀请对话框
    private void joinRoom(String roomId) {
        // The game room join is requested only after the chat room join succeeds; a failure at
        // either step ends the round through showRequestFailed.
        MessageProfile.joinExistChatRoom(String.valueOf(roomId), 0, new ImLocalResultbak() {
            public void onChatRoomJoined(Boolean rst) {
                // 游戏房间内收数据
                new GameJoinRequest(roomId, new BaseHttpCallback() {

                    public void onJoinResponse(BaseResponse<GameRoomInfo> response) {
                        // customerSdk 1 selects agora and 2 selects zego; any other value, or a
                        // missing response body, keeps the zego default.
                        String type = "zego";
                        if (response != null && response.dataInfo != null) {
                            switch (response.dataInfo.getCustomerSdk()) {
                                case 1:
                                    type = "agora";
                                    break;
                                case 2:
                                    type = "zego";
                                    break;
                                default:
                                    break;
                            }
                        }
                        GlobalConfig.setEngineType(type);
                        //融云房间内数据
                        chatRoom = RoomData.roomOf(roomId);
                        // chatRoom, set just above, arms closeView and recUserJoin; in this class
                        // the keep-alive is stopped only when the dialog is accepted.
                        KeepAliveManager.startKeepAlive(chatRoom);
                        // 展示匹配dialog
                        showInviteDialog(roomId);
                    }

                    @Override
                    public void onFailed(int i) {
                        showRequestFailed();
                    }

                    @Override
                    public void onException(HttpResponse httpRequestResult) {
                        showRequestFailed();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        onJoinResponse((BaseResponse) o);
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                showRequestFailed();
            }

            @Override
            public void onSuccess(Object o) {
                onChatRoomJoined((Boolean) o);
            }
        });

    }

    // show request流程失败
    private void showRequestFailed() {
        // Leaves the event bus so no later join or close event acts on the failed round, then
        // shows the failure toast.
        EventBusUtils.unregister(this);
        ToastUtils.show(R.string.request_fail);
    }

    private void showInviteDialog(String roomId) {
        // Announces the new room: subscribers for a different room close their dialog and
        // unregister, while this inviter stays registered because the ids match.
        EventBusUtils.post(new RoomCloseEvent(roomId));

        Activity activity = com.solvetec.topmessage.manager.TopActivityManager.getInstance().topActivity();
        // With no foreground activity no dialog or timer is created, though the room stays joined
        // and the keep-alive runs.
        if (activity == null) {
            return;
        }

        PieFlags.getInstance().lock();
        inviteDialog = new InvitePopupHelper(activity).showGameWait(roomId, game, new InvitePopupHelper.Callback2() {
            @Override
            public void onAccepted() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                KeepAliveManager.stopKeepAlive();
                // 房间退出
                MessageProfile.quitChatRoom(roomId, null);
                new GameOutRequest(roomId);
            }
        });

        // 计时30s
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long l) {
                inviteDialog.getMessageView().setText(String.format(
                        PiE.Companion.getResString(R.string.waitting_friends),
                        l / 1000));
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    public void invite(Game game, List<Object> invitedUsers, boolean toSave, InviteListener listener) {
        this.game = game;
        this.invitedUsers = invitedUsers;
        this.listener = listener;

        // 关闭其他房间
        EventBusUtils.post(new VoiceRoomFinishEvent(null));
        // 注册room close消息
        EventBusUtils.register(this);
        // 拿到roomId
        new GameInviteRequest(game, invitedUsers, new BaseHttpCallback() {

            public void onInviteResponse(BaseResponse<RoomInviteResult> response) {
                // An empty groupId counts as a failure, just like a missing body.
                if (response == null || response.dataInfo == null || TextUtils.isEmpty(response.dataInfo.groupId)) {
                    // 失败后toast
                    showRequestFailed();
                    return;
                }
                // The room id drives both steps below; sendInvites is called as soon as joinRoom
                // returns and does not wait for the join callbacks.
                String roomId = response.dataInfo.groupId;
                // 拿到roomId后进入房间
                joinRoom(roomId);
                // 拿到roomId之后下发通知到个人
                sendInvites(game, invitedUsers, roomId, toSave);
            }

            @Override
            public void onFailed(int code) {
                // This single code unregisters and goes to the listener without a toast; every
                // other code, and any exception, ends in showRequestFailed.
                if (code == 29000011) {
                    EventBusUtils.unregister(GameInviter.this);
                    listener.onFailure(code);
                    return;
                }
                // 失败后toast
                showRequestFailed();
            }

            @Override
            public void onException(HttpResponse httpRequestResult) {
                // 失败后toast
                showRequestFailed();
            }

            @Override
            public void onSuccess(Object o) {
                onInviteResponse((BaseResponse) o);
            }
        });
    }

    /**
     * Runs on the main thread once chatRoom exists: it always dismisses the dialog and stops the
     * timer, but leaves the bus only when the announced room differs from its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeView(RoomCloseEvent event) {
        // 其他房间开启时候
        if (chatRoom != null) {
            if (inviteDialog != null) {
                inviteDialog.dismiss();
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (!event.roomId.equals(chatRoom.roomId)) {
                EventBusUtils.unregister(this);
            }
        }
    }

    /**
     * Acts only after chatRoom is set, for a user in invitedUsers with groupType "4". It then
     * closes the dialog, stops the timer and unregisters before opening GameActivity with the
     * joined group id, the game id and the joining user id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recUserJoin(GroupJoinMessage event) {
        // 观察到有人join进来，显示游戏页

        if (chatRoom != null && invitedUsers.contains(String.valueOf(event.userId)) && "4".equals(event.groupType)) {
            if (inviteDialog != null) {
                inviteDialog.dismiss();
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            EventBusUtils.unregister(this);
            GameActivity.Companion.launch(com.solvetec.topmessage.manager.TopActivityManager.getInstance().topActivity(), event.groupId, game.getGameId(), true, "" + event.userId);
        }

    }

    /**
     * The only callback, onFailure, receives the server failure code from GameInviteRequest.
     */
    public interface InviteListener {
        void onFailure(int code);
    }
}
