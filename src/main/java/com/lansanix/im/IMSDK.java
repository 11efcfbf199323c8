/*
 * Wraps RongIMClient in one static entry point that configures the client, tracks the connection
 * and routes incoming messages. init sets FCM push, the server addresses and an optional
 * statistics endpoint. It then installs a connection listener and a receive listener and registers
 * the custom message classes. connect opens the session later and reports the result through an
 * ImConnectCallback. Every path reads the static application field set by init. Connection changes
 * become BroadcastManager broadcasts keyed by the string constants here, and each incoming message
 * goes to an EventBus post, a broadcast or both, chosen by its content class; init must run first,
 * and init and connect do nothing in any process whose name differs from the package name.
 */
package com.lansanix.im;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.lansanix.im.inter.ImConnectCallback;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.AudioAdminMessage;
import com.lansanix.im.msgType.AudioMicUpdate;
import com.lansanix.im.msgType.AudioNoticeMessage;
import com.lansanix.im.msgType.AudioRadioRedTip;
import com.lansanix.im.msgType.AudioRankingTopThreeMessage;
import com.lansanix.im.msgType.AudioRoomUpTypeMessage;
import com.lansanix.im.msgType.AudioSongPausetMessage;
import com.lansanix.im.msgType.AudioSongRedayMessage;
import com.lansanix.im.msgType.DivideAwardMessage;
import com.lansanix.im.msgType.FriendAddMessage;
import com.lansanix.im.msgType.FriendAgreeMessage;
import com.lansanix.im.msgType.FriendCustomMessage;
import com.lansanix.im.msgType.FriendGiftMessage;
import com.lansanix.im.msgType.FriendInfoUpdateMessage;
import com.lansanix.im.msgType.FriendRemoveMessage;
import com.lansanix.im.msgType.FriendWakeUp;
import com.lansanix.im.msgType.GameAgainMessage;
import com.lansanix.im.msgType.GameAgreeMessage;
import com.lansanix.im.msgType.GameChangeMessage;
import com.lansanix.im.msgType.GameInviteMessage;
import com.lansanix.im.msgType.GameInviteReject;
import com.lansanix.im.msgType.GroupAllowApplyMicMessage;
import com.lansanix.im.msgType.GroupAudioResetTime;
import com.lansanix.im.msgType.GroupAudioStatusMessage;
import com.lansanix.im.msgType.GroupBanMessage;
import com.lansanix.im.msgType.GroupChatMessage;
import com.lansanix.im.msgType.GroupConnectSync;
import com.lansanix.im.msgType.GroupConnectUpdate;
import com.lansanix.im.msgType.GroupCustomMessage;
import com.lansanix.im.msgType.GroupDestoryMessage;
import com.lansanix.im.msgType.GroupDice;
import com.lansanix.im.msgType.GroupFlowertMessage;
import com.lansanix.im.msgType.GroupFollowMessage;
import com.lansanix.im.msgType.GroupGiftMessage;
import com.lansanix.im.msgType.GroupHostUpdateMessage;
import com.lansanix.im.msgType.GroupInviteMessage;
import com.lansanix.im.msgType.GroupInvteSync;
import com.lansanix.im.msgType.GroupJoinMessage;
import com.lansanix.im.msgType.GroupJoinTimeout;
import com.lansanix.im.msgType.GroupKeepAlive;
import com.lansanix.im.msgType.GroupKickConnect;
import com.lansanix.im.msgType.GroupLeaveMessage;
import com.lansanix.im.msgType.GroupMatchSuccessMessage;
import com.lansanix.im.msgType.GroupMediaRelay;
import com.lansanix.im.msgType.GroupMuteMessage;
import com.lansanix.im.msgType.GroupPraiseMessage;
import com.lansanix.im.msgType.GroupSongConnectMessage;
import com.lansanix.im.msgType.HaveSongApplyMessage;
import com.lansanix.im.msgType.HaveSongChangeMessage;
import com.lansanix.im.msgType.HaveSongDeleteMessage;
import com.lansanix.im.msgType.HaveSongUPMessage;
import com.lansanix.im.msgType.InviteeRegisterAwardMessage;
import com.lansanix.im.msgType.OnlineStateUpdate;
import com.lansanix.im.msgType.OrderSendSuccessMessage;
import com.lansanix.im.msgType.PetReapMessage;
import com.lansanix.im.msgType.RadioAgreeMicupMessage;
import com.lansanix.im.msgType.RegisterSuccessMessage;
import com.lansanix.im.msgType.RobotGameMessage;
import com.lansanix.im.msgType.RoomShareAddGroup;
import com.lansanix.im.msgType.ShareGroupContent;
import com.lansanix.im.msgType.SongListUpdateTip;
import com.lansanix.im.msgType.SystemGameMessage;
import com.lansanix.im.msgType.SystemGive;
import com.lansanix.im.msgType.SystemGroupMessage;
import com.lansanix.im.msgType.SystemInMail;
import com.lansanix.im.msgType.SystemMute;
import com.lansanix.im.msgType.SystemNewGame;
import com.lansanix.im.msgType.SystemNote;
import com.lansanix.im.msgType.SystemNotify;
import com.lansanix.im.msgType.SystemRecall;
import com.lansanix.im.msgType.SystemSignCallContent;
import com.lansanix.im.msgType.TaskStateUpdate;
import com.lansanix.im.msgType.UserDisableMessage;
import com.lansanix.im.msgType.UserVisitorMessage;
import com.lansanix.im.msgType.group.GroupNoticeMessage;
import com.lansanix.im.msgType.group.GroupOpenAudioMessage;
import com.lansanix.im.msgType.group.GroupUserCreateMessage;
import com.lansanix.im.msgType.group.GroupUserInviteMessage;
import com.lansanix.im.msgType.group.GroupUserJoinMessage;
import com.lansanix.im.msgType.group.GroupUserLeaveMessage;
import com.lansanix.im.msgType.group.GroupUserLeavePrivateMessage;
import com.lansanix.im.msgType.group.GroupUserOutMessage;
import com.lansanix.im.msgType.group.GroupuUserAdminMessage;
import com.lansanix.im.msgType.group.UserGroupMuteMessage;
import com.lansanix.im.utils.MessageUtils;
import com.lansanix.im.utils.SharedPreferencesUtil;
import com.lansanix.sdk.LogWriteUtils;
import com.lansanix.sdk.config.LogUtils;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

/**
 * Holds only static members, so there is one configuration and one pair of listeners for each
 * process, and callers never create an instance.
 */
public class IMSDK {

    /**
     * Action keys passed to BroadcastManager.sendBroadcast by the receive listener, and receivers
     * must use the same strings. CHATMESSAGE carries FriendCustomMessage, FriendGiftMessage and
     * VoiceMessage envelopes, and SYSTEMMESSAGE carries SystemSignCallContent.
     */
    public static final String CHATMESSAGE = "ChatMessage";
    public static final String SYSTEMMESSAGE = "SystemMessage";
    /**
     * Broadcast with the full Message for SystemRecall content; that branch returns true, unlike
     * the other broadcast-only branches.
     */
    public static final String SYSTEMRECALL = "SystemRecall";
    /**
     * Shared by FriendAgreeMessage and FriendAddMessage, so a receiver has to look at the content
     * class to tell a request from an acceptance.
     */
    public static final String FRIENDNOTIFY = "friendNotify";
    // 用户屏蔽消息
    public static final String USERDISABLE = "userDisable";
    /**
     * Shared by FriendInfoUpdateMessage and FriendRemoveMessage, and sent through the
     * sendBroadcast overload that takes no left count.
     */
    public static final String FRIENDINFOUPDATA = "friendInfoUpdata";
    /**
     * Sent for GroupChatMessage only; that branch also goes on to the common EventBus post, so
     * group chat reaches both channels.
     */
    public static final String GROUPMESSAGE = "groupmessage";
    // 系统邮件
    public static final String SYSTEMINMAIL = "SystemInMail";
    // 访客消息
    public static final String USERVISITOR = "UserVisitor";
    /**
     * Shared by GameInviteMessage, GroupInviteMessage and GroupUserInviteMessage, so receivers
     * must inspect the content to tell the three apart.
     */
    public static final String INVITEMESSAGE = "InviteMessage";
    /**
     * Connection-state keys broadcast by mConnectionStatusListener. Unlike the message keys they
     * are not final, so the sender reads the current value each time it broadcasts, and a receiver
     * must match that value.
     */
    public static String CONNECTED = "CONNECTED";
    public static String CONNCETION_DISCONNECTED = "DISCONNECTED";
    public static String CONNCETION_KICKED_OFFLINE = "CONNCETION_KICKED_OFFLINE";
    public static String CONNCETION_NETWORK_UNAVAILABLE = "CONNCETION_NETWORK_UNAVAILABLE";
    public static String CONNCETION_TOKEN_INCORRECT = "CONNCETION_TOKEN_INCORRECT";
    public static String CONNCETION_USER_BLOCKED = "CONNCETION_USER_BLOCKED";
    // Connecting
    public static String CONNECTING = "CONNECTING";

    /**
     * Assigned by init before the process check and read by connect, both listeners and the
     * preference write for friend requests. It stays null until init runs, which is what connect's
     * first check detects.
     */
    private static Application application;

    /**
     * 初始化SDK
     *
     * @param app 上下文环境
     */
    public static void init(Application app, String navi, String file, String statistic) {
        // Stored before the process check, so application is set even in processes where the rest
        // of init is skipped. In such a process connect passes its null check and then returns at
        // its own process check.
        application = app;
        // Continues only when the current process name equals the package name. getCurProcessName
        // returns null when it cannot find the process, equals then yields false, and init stops
        // here as well.
        if (!application.getApplicationInfo().packageName.equals(getCurProcessName(application.getApplicationContext()))) {
            return;
        }
        try {
            // Enables FCM in the push configuration. An exception here is only printed and init
            // carries on, so a push setup failure does not stop the client from being initialized.
            RongPushClient.setPushConfig(new PushConfig.Builder()
                    .enableFCM(true)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The statistics endpoint is optional. A null or empty value skips it, which also keeps
        // setStatisticDomain from receiving null.
        if (!TextUtils.isEmpty(statistic)) {
            setStatisticDomain(statistic);
        }
        // The server addresses, like the push and statistics settings above, are set before
        // RongIMClient.init is called. Listener setup and message registration come after init.
        RongIMClient.setServerInfo(navi, file);
        if (application != null) {
            RongIMClient.init(application);
            initListener();
            // 注册消息
            try {
                // Registration runs last, after init and the listeners, so content classes are
                // known to the client before connect can deliver anything.
                registMessage();
            } catch (AnnotationNotFoundException e) {
                e.printStackTrace();
                // A registration failure is rethrown unchecked, so init never returns normally
                // after a message class fails to register.
                throw new RuntimeException(e);
            }
        }
    }

    public static void setStatisticDomain(String statistic) {
        String format;
        if (statistic.toLowerCase().startsWith("http"))
            format = "%s/active.json";
        else
            format = "http://%s/active.json";
        RongIMClient.setStatisticDomain(String.format(format, statistic));
    }

    /**
     * sdk初始化时需要做的注册工作
     */
    private static void initListener() {
        // 连接状态监听，以便网络断开时做相应的处理
        RongIMClient.setConnectionStatusListener(mConnectionStatusListener);
        // Every incoming message then goes through ReceiveMessageListener.onReceived, and every
        // status change goes through mConnectionStatusListener.
        RongIMClient.setOnReceiveMessageListener(new ReceiveMessageListener());

    }

    /**
     * 融云连接状态监听
     */
    private static RongIMClient.ConnectionStatusListener mConnectionStatusListener = new RongIMClient.ConnectionStatusListener() {

        // Maps each client status to one broadcast key. A null status is ignored, and statuses not
        // listed here produce no broadcast. Only DISCONNECTED, NETWORK_UNAVAILABLE, CONNECTED and
        // CONNECTING are also written to the log file; kicked, bad token and blocked are broadcast
        // without a log line.
        @Override
        public void onChanged(ConnectionStatus connectionStatus) {
            if (connectionStatus != null) {
                if (connectionStatus.equals(ConnectionStatus.DISCONNECTED)) {
                    BroadcastManager.getInstance(application).sendBroadcast(CONNCETION_DISCONNECTED);
                    LogWriteUtils.WritePiELog("PIELOG im ---> 融云断开连接");
                } else if (connectionStatus.equals(ConnectionStatus.NETWORK_UNAVAILABLE)) {
                    BroadcastManager.getInstance(application).sendBroadcast(CONNCETION_NETWORK_UNAVAILABLE);
                    LogWriteUtils.WritePiELog("PIELOG im ---> 融云网络不可用");
                } else if (connectionStatus.equals(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
                    BroadcastManager.getInstance(application).sendBroadcast(CONNCETION_KICKED_OFFLINE);
                } else if (connectionStatus.equals(ConnectionStatus.TOKEN_INCORRECT)) {
                    BroadcastManager.getInstance(application).sendBroadcast(CONNCETION_TOKEN_INCORRECT);
                } else if (connectionStatus.equals(ConnectionStatus.CONN_USER_BLOCKED)) {
                    BroadcastManager.getInstance(application).sendBroadcast(CONNCETION_USER_BLOCKED);
                } else if (connectionStatus.equals(ConnectionStatus.CONNECTED)) {
                    LogWriteUtils.WritePiELog("PIELOG im ---> 融云网络连接成功");
                    BroadcastManager.getInstance(application).sendBroadcast(CONNECTED);
                } else if (connectionStatus.equals(ConnectionStatus.CONNECTING)) {
                    LogWriteUtils.WritePiELog("PIELOG im ---> 融云网络连接中");
                    BroadcastManager.getInstance(application).sendBroadcast(CONNECTING);
                }
            }
        }
    };


    /**
     * 连接Im服务器
     */
    public static void connect(String userToken, final ImConnectCallback connectCallback) {
        // application is null only until init has run, so calling connect first fails immediately
        // with this message instead of deeper inside the client.
        if (application == null) {
            throw new NullPointerException("can you make sure IMsdk is init? if not,please init it");
        }
        // The callback is required because every outcome of the connection is reported only
        // through it.
        if (connectCallback == null) {
            throw new NullPointerException("you must get a callback of imConnectCallback");
        }

        // Same process rule as init. In any other process connect returns here without calling the
        // callback at all, so callers waiting on it get no answer.
        if (!application.getApplicationInfo().packageName.equals(getCurProcessName(application.getApplicationContext()))) {
            return;
        }

        // Each client outcome is forwarded to connectCallback on the matching method. userToken is
        // passed through without any check here.
        RongIMClient.connect(userToken, new RongIMClient.ConnectCallback() {

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Errors are logged with code and text and then wrapped in IMErrorCode carrying
                // the same value and message, so callers never handle the client's ErrorCode type.
                LogUtils.e("FJP", String.format("[IMSDK] 收到错误 Code:%d Message:%s", errorCode.getValue(), errorCode.getMessage()));
                connectCallback.onError(new IMErrorCode(errorCode.getValue(), errorCode.getMessage()));
            }

            @Override
            public void onTokenIncorrect() {
                connectCallback.onTokenIncorrect();
            }

            @Override
            public void onSuccess(String userId) {
                connectCallback.onSuccess(userId);
            }
        });

    }

    /**
     * Scans the running processes for the entry whose pid matches this process and returns its
     * name. It returns null when context or the ActivityManager is null or no entry matches, and
     * init and connect treat that null as a process they must not run in.
     */
    private static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        if (context == null) return null;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return null;
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 断开连接的方法，只会断开连接
     * 如果想退出登录，请调用logout方法
     */
    private static void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    /**
     * 退出登陆
     */
    public static void logout() {
        RongIMClient.getInstance().logout();
    }

    /**
     * Returns true only for CONNECTED. CONNECTING, NETWORK_UNAVAILABLE and every other state give
     * false, so callers cannot tell a pending connection from a lost one.
     */
    public static boolean getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /**
     * Registers each custom content class with the client, and onReceived matches incoming content
     * against these classes. A new type needs a line here and a branch in onReceived; content that
     * matches no branch reaches the final else and is neither posted nor broadcast. Some
     * registered classes, such as SystemGameMessage, GroupKeepAlive and TaskStateUpdate, have no
     * branch and take that path.
     */
    private static void registMessage() throws AnnotationNotFoundException {
        // 注册融云自定义的消息
        RongIMClient.registerMessageType(FriendInfoUpdateMessage.class);
        RongIMClient.registerMessageType(FriendAddMessage.class);
        RongIMClient.registerMessageType(UserDisableMessage.class);
        RongIMClient.registerMessageType(FriendGiftMessage.class);
        RongIMClient.registerMessageType(FriendAgreeMessage.class);
        RongIMClient.registerMessageType(GameInviteMessage.class);
        RongIMClient.registerMessageType(GroupChatMessage.class);
        RongIMClient.registerMessageType(GroupNoticeMessage.class);
        RongIMClient.registerMessageType(GroupOpenAudioMessage.class);
        RongIMClient.registerMessageType(GroupUserCreateMessage.class);
        RongIMClient.registerMessageType(GroupUserJoinMessage.class);
        RongIMClient.registerMessageType(GroupUserLeaveMessage.class);
        RongIMClient.registerMessageType(GroupUserOutMessage.class);
        RongIMClient.registerMessageType(GroupuUserAdminMessage.class);
        RongIMClient.registerMessageType(GroupDestoryMessage.class);
        RongIMClient.registerMessageType(GroupGiftMessage.class);
        RongIMClient.registerMessageType(GroupInviteMessage.class);
        RongIMClient.registerMessageType(GroupJoinMessage.class);
        RongIMClient.registerMessageType(GroupLeaveMessage.class);
        RongIMClient.registerMessageType(SystemGameMessage.class);
        RongIMClient.registerMessageType(RobotGameMessage.class);
        RongIMClient.registerMessageType(SystemGroupMessage.class);
        RongIMClient.registerMessageType(GroupConnectUpdate.class);
        RongIMClient.registerMessageType(FriendRemoveMessage.class);
        RongIMClient.registerMessageType(GroupAudioResetTime.class);
        RongIMClient.registerMessageType(GroupJoinTimeout.class);
        RongIMClient.registerMessageType(SystemGive.class);
        RongIMClient.registerMessageType(SystemNote.class);
        RongIMClient.registerMessageType(SystemNotify.class);
        RongIMClient.registerMessageType(GroupKeepAlive.class);
        RongIMClient.registerMessageType(OnlineStateUpdate.class);
        RongIMClient.registerMessageType(FriendCustomMessage.class);
        RongIMClient.registerMessageType(GroupCustomMessage.class);
        RongIMClient.registerMessageType(GroupDice.class);
        RongIMClient.registerMessageType(GameInviteReject.class);
        RongIMClient.registerMessageType(SystemNewGame.class);
        RongIMClient.registerMessageType(SystemRecall.class);
        RongIMClient.registerMessageType(GroupMuteMessage.class);
        RongIMClient.registerMessageType(GroupBanMessage.class);
        RongIMClient.registerMessageType(GroupKickConnect.class);
        RongIMClient.registerMessageType(GroupHostUpdateMessage.class);
        RongIMClient.registerMessageType(GroupMatchSuccessMessage.class);
        RongIMClient.registerMessageType(GroupConnectSync.class);
        RongIMClient.registerMessageType(GroupMediaRelay.class);
        RongIMClient.registerMessageType(InviteeRegisterAwardMessage.class);
        RongIMClient.registerMessageType(DivideAwardMessage.class);
        RongIMClient.registerMessageType(GroupInvteSync.class);
        RongIMClient.registerMessageType(SystemMute.class);
        RongIMClient.registerMessageType(SystemInMail.class);
        RongIMClient.registerMessageType(RegisterSuccessMessage.class);
        RongIMClient.registerMessageType(TaskStateUpdate.class);
        RongIMClient.registerMessageType(FriendWakeUp.class);
        RongIMClient.registerMessageType(OrderSendSuccessMessage.class);
        RongIMClient.registerMessageType(HaveSongApplyMessage.class);
        RongIMClient.registerMessageType(SongListUpdateTip.class);
        RongIMClient.registerMessageType(HaveSongDeleteMessage.class);
        RongIMClient.registerMessageType(HaveSongChangeMessage.class);
        RongIMClient.registerMessageType(HaveSongUPMessage.class);
        RongIMClient.registerMessageType(AudioRoomUpTypeMessage.class);
        RongIMClient.registerMessageType(GroupAllowApplyMicMessage.class);
        RongIMClient.registerMessageType(GroupPraiseMessage.class);
        RongIMClient.registerMessageType(AudioSongRedayMessage.class);
        RongIMClient.registerMessageType(GroupSongConnectMessage.class);
        RongIMClient.registerMessageType(AudioSongPausetMessage.class);
        RongIMClient.registerMessageType(GroupFlowertMessage.class);
        RongIMClient.registerMessageType(RadioAgreeMicupMessage.class);
        RongIMClient.registerMessageType(AudioRadioRedTip.class);

        RongIMClient.registerMessageType(PetReapMessage.class);

        RongIMClient.registerMessageType(GameAgainMessage.class);
        RongIMClient.registerMessageType(GameAgreeMessage.class);
        RongIMClient.registerMessageType(GameChangeMessage.class);
        RongIMClient.registerMessageType(AudioMicUpdate.class);

        //群播报
        RongIMClient.registerMessageType(GroupFollowMessage.class);
        RongIMClient.registerMessageType(AudioNoticeMessage.class);
        RongIMClient.registerMessageType(AudioRankingTopThreeMessage.class);
        RongIMClient.registerMessageType(GroupAudioStatusMessage.class);

        //访客功能
        RongIMClient.registerMessageType(UserVisitorMessage.class);

        //群房间动效
        RongIMClient.registerMessageType(GroupUserInviteMessage.class);
        RongIMClient.registerMessageType(AudioAdminMessage.class);


        RongIMClient.registerMessageType(RoomShareAddGroup.class);
        RongIMClient.registerMessageType(ShareGroupContent.class);
        RongIMClient.registerMessageType(SystemSignCallContent.class);
        RongIMClient.registerMessageType(UserGroupMuteMessage.class);

        // Registered next to GroupUserLeaveMessage; onReceived tests it first and sends it on
        // without any stamping.
        RongIMClient.registerMessageType(GroupUserLeavePrivateMessage.class);
    }

    /**
     * 接收消息的监听器
     */
    private static class ReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
        /**
         * Routes one incoming message through a single if-else chain on the content class, so only
         * the first matching instanceof applies. Order therefore matters for any class that
         * extends another one listed. Fall-through branches end at the EventBus post at the
         * bottom; broadcasting, Message-posting and sticky branches return early.
         * RoomShareAddGroup and ShareGroupContent get the sender's user id written into userId
         * before the common post. Only AudioRoomUpTypeMessage, GroupKickConnect, GroupLeaveMessage
         * and SystemRecall return true; every other path returns false.
         */
        @Override
        public boolean onReceived(Message message, int left) {
            // If the content is null, no instanceof test matches and the final else returns false
            // without posting anything.
            MessageContent messageContent = message.getContent();
            // Branches that only cast and reassign leave messageContent as the same object. These
            // types are just posted to EventBus as content at the end of the method.
            if (messageContent instanceof GroupFollowMessage) {
                GroupFollowMessage content = (GroupFollowMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof AudioNoticeMessage) {
                AudioNoticeMessage content = (AudioNoticeMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof AudioRankingTopThreeMessage) {
                AudioRankingTopThreeMessage content = (AudioRankingTopThreeMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof RobotGameMessage) {
                RobotGameMessage content = (RobotGameMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GameAgainMessage) {
                GameAgainMessage content = (GameAgainMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GameAgreeMessage) {
                GameAgreeMessage content = (GameAgreeMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GameChangeMessage) {
                GameChangeMessage content = (GameChangeMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GroupInvteSync) {
                GroupInvteSync content = (GroupInvteSync) messageContent;
                messageContent = content;
            } else if (messageContent instanceof SystemMute) {
                SystemMute content = (SystemMute) messageContent;
                messageContent = content;
            } else if (messageContent instanceof RegisterSuccessMessage) {
                RegisterSuccessMessage content = (RegisterSuccessMessage) messageContent;
                // Posted through postSticky rather than post, then the method returns, so this
                // type skips the common post at the end.
                EventBusUtils.postSticky(content);
                return false;
            } else if (messageContent instanceof HaveSongApplyMessage) {
                HaveSongApplyMessage content = (HaveSongApplyMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof SongListUpdateTip) {
                SongListUpdateTip content = (SongListUpdateTip) messageContent;
                messageContent = content;
            } else if (messageContent instanceof AudioRoomUpTypeMessage) {
                AudioRoomUpTypeMessage content = (AudioRoomUpTypeMessage) messageContent;
                // Logs the new groupType and posts the content here directly, returning true
                // instead of falling through.
                LogWriteUtils.WritePiELog("PIELOG IM 房主切换了房间" + content.groupType);
                EventBusUtils.post(content);
                return true;
            } else if (messageContent instanceof HaveSongDeleteMessage) {
                HaveSongDeleteMessage content = (HaveSongDeleteMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof HaveSongUPMessage) {
                HaveSongUPMessage content = (HaveSongUPMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof HaveSongChangeMessage) {
                HaveSongChangeMessage content = (HaveSongChangeMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof AudioSongRedayMessage) {
                AudioSongRedayMessage content = (AudioSongRedayMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GroupSongConnectMessage) {
                GroupSongConnectMessage content = (GroupSongConnectMessage) messageContent;
                messageContent = content;
                // Besides the common post, this song branch also writes the sender id and the
                // state to the log file.
                LogWriteUtils.WritePiELog("PIELOG IM 有人开始或者结束了唱歌" + content.fromUserId + "状态" + content.getState());
            } else if (messageContent instanceof AudioSongPausetMessage) {
                AudioSongPausetMessage content = (AudioSongPausetMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GroupFlowertMessage) {
                GroupFlowertMessage content = (GroupFlowertMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GroupGiftMessage) {
                GroupGiftMessage content = (GroupGiftMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GroupMatchSuccessMessage) {
                GroupMatchSuccessMessage content = (GroupMatchSuccessMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GroupHostUpdateMessage) {
                GroupHostUpdateMessage content = (GroupHostUpdateMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GameInviteReject) {
                GameInviteReject content = (GameInviteReject) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GroupAudioResetTime) {
                GroupAudioResetTime content = (GroupAudioResetTime) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GroupJoinMessage) {
                GroupJoinMessage content = (GroupJoinMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GroupMuteMessage) {
                GroupMuteMessage content = (GroupMuteMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GroupBanMessage) {
                GroupBanMessage content = (GroupBanMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GroupMediaRelay) {
                GroupMediaRelay content = (GroupMediaRelay) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GroupKickConnect) {
                GroupKickConnect content = (GroupKickConnect) messageContent;
                // Posted here and returns true, so it bypasses the common post at the end.
                EventBusUtils.post(content);
                return true;
            } else if (messageContent instanceof GameInviteMessage) {
                // Broadcast only, with the full Message and the left count; there is no EventBus
                // post for game invites.
                BroadcastManager.getInstance(application).sendBroadcast(INVITEMESSAGE, message, left);
                return false;
            } else if (messageContent instanceof GroupInviteMessage) {
                GroupInviteMessage content = (GroupInviteMessage) messageContent;
                // Subscribers receive only the content, so the envelope id and sent time are
                // copied onto it first. The same Message is then also broadcast under
                // INVITEMESSAGE, so this invite reaches both channels.
                content.messageId = message.getMessageId();
                content.time = message.getSentTime();
                EventBusUtils.post(content);
                BroadcastManager.getInstance(application).sendBroadcast(INVITEMESSAGE, message, left);
                return false;
            } else if (messageContent instanceof GroupCustomMessage) {
                GroupCustomMessage content = (GroupCustomMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GroupDice) {
                GroupDice content = (GroupDice) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GroupDestoryMessage) {
                GroupDestoryMessage content = (GroupDestoryMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GroupConnectSync) {
                GroupConnectSync content = (GroupConnectSync) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GroupLeaveMessage) {
                GroupLeaveMessage content = (GroupLeaveMessage) messageContent;
                // Conversation type and sent time are copied from the envelope onto the content so
                // subscribers can tell where the leave came from and when. The content is then
                // posted here and the method returns true.
                content.conversationType = message.getConversationType();
                content.time = message.getSentTime();
                EventBusUtils.post(content);
                return true;
            } else if (messageContent instanceof FriendAgreeMessage || messageContent instanceof FriendAddMessage) {
                // Only FriendAddMessage sets the isShowAddRedPoint preference to true. Both types
                // are then broadcast under FRIENDNOTIFY with no EventBus post.
                if (messageContent instanceof FriendAddMessage) {
                    SharedPreferencesUtil.saveBoolean(application, "isShowAddRedPoint", true);
                }
                BroadcastManager.getInstance(application).sendBroadcast(FRIENDNOTIFY, message, left);
                return false;
            } else if (messageContent instanceof FriendInfoUpdateMessage || messageContent instanceof FriendRemoveMessage) {
                // Uses the broadcast overload without the left count. Updates and removals share
                // the key and are told apart by content class.
                BroadcastManager.getInstance(application).sendBroadcast(FRIENDINFOUPDATA, message);
                return false;
            } else if (messageContent instanceof UserDisableMessage) {
                // Broadcast only, under USERDISABLE and without the left count.
                BroadcastManager.getInstance(application).sendBroadcast(USERDISABLE, message);
                return false;
            } else if (messageContent instanceof OnlineStateUpdate) {
                OnlineStateUpdate content = (OnlineStateUpdate) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GroupConnectUpdate) {
                GroupConnectUpdate content = (GroupConnectUpdate) messageContent;
                messageContent = content;
            } else if (messageContent instanceof SystemNotify) {
                SystemNotify content = (SystemNotify) messageContent;
                messageContent = content;
            } else if (messageContent instanceof SystemRecall) {
                // Recall notices are broadcast with the full Message and return true, with no
                // EventBus post.
                BroadcastManager.getInstance(application).sendBroadcast(SYSTEMRECALL, message, left);
                return true;
            } else if (messageContent instanceof GroupPraiseMessage) {
                GroupPraiseMessage content = (GroupPraiseMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GroupAllowApplyMicMessage) {
                GroupAllowApplyMicMessage content = (GroupAllowApplyMicMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof RadioAgreeMicupMessage) {
                RadioAgreeMicupMessage content = (RadioAgreeMicupMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof AudioMicUpdate) {
                AudioMicUpdate content = (AudioMicUpdate) messageContent;
                messageContent = content;
            } else if (messageContent instanceof AudioRadioRedTip) {
                AudioRadioRedTip content = (AudioRadioRedTip) messageContent;
                messageContent = content;
            } else if (messageContent instanceof PetReapMessage) {
                PetReapMessage content = (PetReapMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof SystemInMail) {
                // This broadcast passes 1 where the other branches pass left. The content then
                // also falls through to the common EventBus post, so mail reaches both channels.
                BroadcastManager.getInstance(application).sendBroadcast(SYSTEMINMAIL, message, 1);
                SystemInMail content = (SystemInMail) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GroupAudioStatusMessage) {
                GroupAudioStatusMessage content = (GroupAudioStatusMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof FriendCustomMessage) {
                // Posts the whole Message rather than its content, so subscribers must listen for
                // Message to see these. The same envelope is broadcast under CHATMESSAGE.
                EventBusUtils.post(message);
                BroadcastManager.getInstance(application).sendBroadcast(CHATMESSAGE, message, left);
                return false;
            } else if (messageContent instanceof FriendGiftMessage || messageContent instanceof VoiceMessage) {
                // Gift and voice messages follow the same route as FriendCustomMessage: Message on
                // EventBus plus a CHATMESSAGE broadcast. The prints only tell which of the two
                // arrived.
                if (messageContent instanceof FriendGiftMessage) {
                    System.out.println("PIELog @@@@@ FriendGiftMessage");
                } else if (messageContent instanceof VoiceMessage) {
                    System.out.println("PIELog @@@@@ VoiceMessage");
                }
                EventBusUtils.post(message);
                BroadcastManager.getInstance(application).sendBroadcast(CHATMESSAGE, message, left);
                return false;
            } else if (messageContent instanceof UserVisitorMessage) {
                System.out.println("PIELog @@@@@ UserVisitorMessage");
                // Like the chat branches it posts the whole Message, but broadcasts under
                // USERVISITOR so visitor notices get their own receivers.
                EventBusUtils.post(message);
                BroadcastManager.getInstance(application).sendBroadcast(USERVISITOR, message, left);
                return false;
            } else if (messageContent instanceof AudioAdminMessage) {
                AudioAdminMessage content = (AudioAdminMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GroupUserJoinMessage) {
                GroupUserJoinMessage content = (GroupUserJoinMessage) messageContent;
                messageContent = content;
                // time and messsgeId are written onto the object messageContent already refers to,
                // so the common post at the end carries them.
                content.time = message.getSentTime();
                content.messsgeId = message.getMessageId();
            } else if (messageContent instanceof GroupUserCreateMessage) {
                GroupUserCreateMessage content = (GroupUserCreateMessage) messageContent;
                messageContent = content;
                content.time = message.getSentTime();
                content.messsgeId = message.getMessageId();
            } else if (messageContent instanceof GroupUserLeavePrivateMessage) {
                // 原样发送
            } else if (messageContent instanceof GroupUserLeaveMessage) {
                // GroupUserLeavePrivateMessage is tested just before this branch. If it is a
                // subtype of GroupUserLeaveMessage, that order keeps it out of the stamping done
                // here.
                GroupUserLeaveMessage content = (GroupUserLeaveMessage) messageContent;
                messageContent = content;
                content.time = message.getSentTime();
                content.messsgeId = message.getMessageId();
            } else if (messageContent instanceof GroupUserOutMessage) {
                GroupUserOutMessage content = (GroupUserOutMessage) messageContent;
                messageContent = content;
                content.time = message.getSentTime();
                content.messsgeId = message.getMessageId();
                // A group removal that arrives in a private conversation has its Message switched
                // to GROUP. The content is also stored as a group message under content.groupId.
                // Either way the content is still posted at the end.
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    message.setConversationType(Conversation.ConversationType.GROUP);
                    MessageUtils.insertGroupMsgToDb(messageContent, content.groupId, null);
                }
            } else if (messageContent instanceof GroupuUserAdminMessage) {
                GroupuUserAdminMessage content = (GroupuUserAdminMessage) messageContent;
                messageContent = content;
                content.time = message.getSentTime();
                content.messsgeId = message.getMessageId();
            } else if (messageContent instanceof GroupChatMessage) {
                GroupChatMessage content = (GroupChatMessage) messageContent;
                // Broadcast under GROUPMESSAGE with the full Message, then stamped with sent time
                // and id for the common post at the end.
                BroadcastManager.getInstance(application).sendBroadcast(GROUPMESSAGE, message, left);
                messageContent = content;
                content.time = message.getSentTime();
                content.messageId = message.getMessageId();
            } else if (messageContent instanceof GroupNoticeMessage) {
                GroupNoticeMessage content = (GroupNoticeMessage) messageContent;
                messageContent = content;
                content.time = message.getSentTime();
                // Stamped with sent time and id like the group membership types, then posted by
                // the common post.
                content.messageId = message.getMessageId();
            } else if (messageContent instanceof GroupOpenAudioMessage) {
                GroupOpenAudioMessage content = (GroupOpenAudioMessage) messageContent;
                messageContent = content;
            } else if (messageContent instanceof GroupUserInviteMessage) {
                // Broadcast under INVITEMESSAGE like GameInviteMessage, and returns without an
                // EventBus post.
                BroadcastManager.getInstance(application).sendBroadcast(INVITEMESSAGE, message, left);
                return false;
            } else if (messageContent instanceof RoomShareAddGroup) {
                ((RoomShareAddGroup) messageContent).userId = message.getSenderUserId();
            } else if (messageContent instanceof ShareGroupContent) {
                ((ShareGroupContent) messageContent).userId = message.getSenderUserId();
            } else if (messageContent instanceof SystemSignCallContent) {
                // Posts the content, not the Message, then broadcasts the full Message under
                // SYSTEMMESSAGE and returns early.
                EventBusUtils.post(messageContent);
                BroadcastManager.getInstance(application).sendBroadcast(SYSTEMMESSAGE, message, left);
                return false;
            } else if (messageContent instanceof UserGroupMuteMessage) {
                UserGroupMuteMessage content = (UserGroupMuteMessage) messageContent;
                messageContent = content;
            } else {
                // Content with no branch, including registered types that nothing here handles, is
                // dropped: no post, no broadcast, return false.
                return false;
            }
            // Common exit for the fall-through branches. The content object, with any fields
            // stamped above, is posted to EventBus, and false is returned.
            EventBusUtils.post(messageContent);
            return false;
        }
    }
}
