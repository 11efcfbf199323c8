/*
 * Reacts to broadcasts that carry either an instant-messaging message (extra "obj") or a
 * connection-status change, and dispatches on the action string and then on the message content
 * type. Each branch does some mix of four things: updates the friend, apply, session or mail
 * stores; posts the message or a status event on the event bus; shows a system notification; or
 * opens an in-app popup through InvitePopupHelper. When TopActivityManager reports isAppOpen as
 * true, the notification path is taken; otherwise the popup path is taken. Popups are further
 * gated by overlay permission, the current top activity and message age. Launch intents go
 * straight to the target screen when a top activity exists, and otherwise go through
 * SplashActivity with a jumpType extra. The only state shared between calls is the static
 * timestamp that throttles the notification sound.
 */
package com.lansanix.pie.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenlenix.account.AccountManager;
import com.lansanix.im.IMSDK;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.FriendAddMessage;
import com.lansanix.im.msgType.FriendAgreeMessage;
import com.lansanix.im.msgType.FriendCustomMessage;
import com.lansanix.im.msgType.FriendGiftMessage;
import com.lansanix.im.msgType.FriendInfoUpdateMessage;
import com.lansanix.im.msgType.FriendRemoveMessage;
import com.lansanix.im.msgType.GameInviteMessage;
import com.lansanix.im.msgType.GroupChatMessage;
import com.lansanix.im.msgType.GroupInviteMessage;
import com.lansanix.im.msgType.SystemInMail;
import com.lansanix.im.msgType.SystemRecall;
import com.lansanix.im.msgType.SystemSignCallContent;
import com.lansanix.im.msgType.UserVisitorMessage;
import com.lansanix.im.msgType.group.GroupUserInviteMessage;
import com.lansanix.im.profile.MessageProfile;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.business.ChatConnectionManager;
import com.lansanix.pie.game2.GameActivity;
import com.lansanix.pie.game2.GameMatchActivity;
import com.lansanix.pie.home.HomeActivity;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.jsonbean.MessageInfo;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.jsonbean.database.FriendData;
import com.lansanix.pie.jsonbean.database.GroupInfo;
import com.lansanix.pie.jsonbean.eventbean.DebugIMStatusEvent;
import com.lansanix.pie.jsonbean.eventbean.VideoK;
import com.lansanix.pie.login.SplashActivity;
import com.lansanix.pie.manager.FriendApplyManager;
import com.lansanix.pie.manager.FriendDataManager;
import com.lansanix.pie.manager.FriendListManager;
import com.lansanix.pie.manager.IdSetCache;
import com.lansanix.pie.ui.activity.IMChatActivity;
import com.lansanix.pie.ui.widget.invite.InvitePopupHelper;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.NotificationHelper;
import com.lansanix.pie.zzz.group.GroupMessageActivity;
import com.lansanix.pie.zzz.home.fragment.FragmentMessage;
import com.lansanix.pie.zzz.message.SystemInMailActivity;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.keepalive.MessageSender;
import com.lansanix.pie.flags.PieFlags;
import com.lansanix.pie.zzz.group.manager.GroupManager;
import com.solvetec.topmessage.manager.TopActivityManager;
import com.greendao.gen.GameDao;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.VoiceMessage;

import java.util.Random;

/**
 * Holds no per-instance state, so separate instances handling separate broadcasts behave alike;
 * only lastSoundTime carries over between them.
 */
public class IMReceiver extends BroadcastReceiver {

    /**
     * Wall-clock millis of the last sound that was allowed to start. It is static, so the throttle
     * spans every instance. It starts at 0, so the first sound always passes the 3000 ms check.
     */
    private static long lastSoundTime;

    /**
     * Returns the AudioManager ringer-mode constant; notifyIfAllowed treats both SILENT and
     * VIBRATE as "no sound".
     */
    public static int getRingerMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = am.getRingerMode();
        return ringerMode;
    }

    /**
     * With a top activity and a non-empty group id, the room launcher builds the intent from that
     * activity. Otherwise it falls back to SplashActivity in a new task. Example: action null with
     * id "42" gives Splash with jumpType 3 and roomId "42"; an empty id gives Splash with no
     * extras.
     */
    private Intent createAudioRoomIntent(Context context, String paraGroupId, Activity action) {
        Intent intent;
        if (action == null || TextUtils.isEmpty(paraGroupId)) {
            intent = new Intent(context, SplashActivity.class);
            if (!TextUtils.isEmpty(paraGroupId)) {
                intent.putExtra("jumpType", 3);
                intent.putExtra("roomId", paraGroupId);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = AudioRoomActivity.AudioRoomLauncher.createIntent(action, paraGroupId);
        }
        return intent;
    }

    /**
     * Empty ids are turned into null so that onReceive needs a single null check to drop
     * broadcasts that arrive while no user is logged in.
     */
    private String getCurrentUserId() {
        String userId = AccountManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }
        return null;
    }

    /**
     * Only the exact type "text" shows the message body; any other type, null included, shows the
     * localized photo label.
     */
    private String getCustomMessageText(FriendCustomMessage custom) {
        if ("text".equals(custom.messageType)) {
            return custom.message;
        }
        return PiE.Companion.getPieContext().getString(R.string.photo);
    }

    /**
     * Builds the one-line notification body from the content type. For group chat, "gif" gives the
     * photo label, "text" gives nickname plus a full-width colon plus the body (e.g. "A：hi"), and
     * any other type gives an empty string. A friend-agree with an empty sender name, and any
     * unlisted content type, give null.
     */
    private String getMessagePreview(Message message) {
        String text = null;
        MessageContent content = message.getContent();
        if (content instanceof FriendCustomMessage) {
            text = getCustomMessageText((FriendCustomMessage) content);
        } else if (content instanceof GroupChatMessage) {
            GroupChatMessage groupChat = (GroupChatMessage) content;
            String type = groupChat.messageType;
            text = "";
            if ("gif".equals(type)) {
                text = PiE.Companion.getPieContext().getString(R.string.photo);
            } else if ("text".equals(type)) {
                text = groupChat.fromUserNickName + "：" + groupChat.message;
            }
        } else if (content instanceof FriendGiftMessage) {
            text = PiE.Companion.getPieContext().getString(R.string.gift);
        } else if (content instanceof FriendAgreeMessage) {
            FriendAgreeMessage msg = ((FriendAgreeMessage) content);
            if (TextUtils.isEmpty(msg.fromUserName)) {
                text = null;
            } else {
                text = String.format(PiE.Companion.getPieContext().getString(R.string.have_person_ask_you), msg.fromUserName);
            }
        } else if (content instanceof FriendAddMessage) {
            FriendAddMessage msg = ((FriendAddMessage) content);
            text = String.format(PiE.Companion.getPieContext().getString(R.string.have_person_like_you), msg.fromUserName);
        } else if (content instanceof GroupInviteMessage) {
            GroupInviteMessage msg = ((GroupInviteMessage) content);
            text = msg.fromUserName + "  " + PiE.Companion.getPieContext().getString(R.string.invite_group);
        } else if (content instanceof GameInviteMessage) {
            GameInviteMessage msg = (GameInviteMessage) content;
            text = msg.fromUserName + "  " + PiE.Companion.getPieContext().getString(R.string.invite_game);
        } else if (content instanceof SystemRecall) {
            return ((SystemRecall) content).content;
        } else if (content instanceof SystemInMail) {
            return ((SystemInMail) content).title;
        } else if (content instanceof GroupUserInviteMessage) {
            return PiE.Companion.getResString(R.string.invite_join_group_self_title);
        } else if (content instanceof VoiceMessage) {
            return "[" + PiE.Companion.getPieContext().getString(R.string.voice) + "]";
        }
        return text;
    }

    /**
     * Tears down the logged-in session: friend caches and pending sends are cleared, the chat
     * connection is logged out, and the app is sent back to login with the given type, which is 1
     * for kicked or blocked and 2 for disabled. The VideoK event is posted last. If any step
     * throws, the remaining steps are skipped and the error is only logged.
     */
    private void resetSession(int type) {
        try {
            FriendDataManager.getInstance().clearCache();
            FriendListManager.getInstance().clear();
            MessageSender.clearPending();
            ChatConnectionManager.getInstance().logout();
            PiE.Companion.kickedLoginAndClearStack(type);
            EventBusUtils.post(new VideoK());
        } catch (Exception e) {
            LogUtils2.error(e.toString());
        }
    }

    /**
     * Only SystemSignCallContent produces a notification; any other content returns without
     * effect. The tap target is HomeActivity while an activity is on top, or SplashActivity in a
     * new task.
     */
    private void showSignCallNotification(Context context, Message message) {
        MessageContent content = message.getContent();
        if (content instanceof SystemSignCallContent) {
            Intent intent;
            if (TopActivityManager.getInstance().getTopActivity() != null) {
                intent = new Intent(context, HomeActivity.class);
            } else {
                intent = new Intent(context, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            String title = ((SystemSignCallContent) content).title;
            String content_str = ((SystemSignCallContent) content).content;
            try {
                // Gives a random id in the range -999999..0, so these notifications stay negative
                // and apart from the positive user and group ids used by the other notifications.
                int id = -(new Random().nextInt(1000000));
                NotificationHelper helper = new NotificationHelper(context, id);
                helper.show(title, content_str, "", intent);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Posts a chat notification titled with the sender's nickname and avatar. It is skipped when
     * the sender is in IdSetCache or has no FriendData cached for the current user.
     */
    private void showChatNotification(Context context, Message message, String userId) {
        boolean shield = IdSetCache.getInstance().contains(message.getSenderUserId());
        String body = getMessagePreview(message);
        String senderId = message.getSenderUserId();
        FriendData friendData = FriendDataManager.getInstance().getFriend(message.getSenderUserId(), userId);
        if (friendData == null || shield) return;
        String title = friendData.nickName;
        String url = HostUrlCache.getHeadPicUrl(friendData.headPic);
        Intent intent;
        Activity action = TopActivityManager.getInstance().getTopActivity();
        if (action != null) {
            intent = IMChatActivity.IMChatLauncher.createIntent(senderId, action);
        } else {
            intent = new Intent(context, SplashActivity.class);
            if (!TextUtils.isEmpty(senderId)) {
                intent.putExtra("jumpType", 1);
                intent.putExtra("userId", senderId);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            // The notification id is the sender id parsed as an int. A non-numeric or out-of-range
            // id throws here, and the catch then drops the notification without logging.
            int id = Integer.valueOf(senderId);
            NotificationHelper helper = new NotificationHelper(context, id);
            helper.show(title, body, url, intent);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Stores a system mail for the current user and raises the message tab's new-message flag. An
     * st of 0 is replaced by the time of receipt.
     */
    private void saveSystemMail(SystemInMail msg) {
        if (msg == null) {
            return;
        }
        Long systemTime = msg.st;
        if (systemTime == 0) {
            systemTime = System.currentTimeMillis();
        }
        FragmentMessage.Companion.setHasNewMessage(PiE.Companion.getPieContext(), true);

        MessageInfo info = new MessageInfo(null, msg.inMailType, msg.showtype, msg.title, msg.param, msg.paramuri, msg.img, msg.imguri, msg.pushId, systemTime, PiE.Companion.getUser().getUserId());
        DatabaseManager.getDaoSession().getMessageInfoDao().insert(info);
    }

    /**
     * Plays the default notification sound on the ring stream, at most once per 3000 ms. Example:
     * last sound at 8000, call at 10000 gives offset 2000, so it is skipped. The timestamp is set
     * before playback, so a failed playback still uses up the window.
     */
    private void playNotificationSound(final Context context) {
        final long now = System.currentTimeMillis();
        final long offset = now - lastSoundTime;
        if (offset < 3000) return;
        lastSoundTime = System.currentTimeMillis();

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        try {
            LogUtils2.debug("pie_dev  我在播放声音哈哈哈");
            MediaPlayer player = new MediaPlayer();
            // Releases the player once playback ends; a player that fails before start is left to
            // the catch block and never released here.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.reset();
                    mp.release();
                }
            });
            player.setAudioStreamType(AudioManager.STREAM_RING);
            player.setDataSource(context, sound);
            // prepare() runs synchronously on the receiver's thread before start().
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The body shown is the mail's param field, not its title. The tap target is
     * SystemInMailActivity, or SplashActivity with jumpType 12 when nothing is on top.
     */
    private void showSystemMailNotification(Context context, Message message) {
        MessageContent content = message.getContent();
        if (content instanceof SystemInMail) {
            Intent intent;
            if (TopActivityManager.getInstance().getTopActivity() != null) {
                intent = new Intent(context, SystemInMailActivity.class);
            } else {
                intent = new Intent(context, SplashActivity.class);
                intent.putExtra("jumpType", 12);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            String title = ((SystemInMail) content).title;
            String param = ((SystemInMail) content).param;
            try {
                int id = -(new Random().nextInt(1000000));
                NotificationHelper helper = new NotificationHelper(context, id);
                helper.show(title, param, "", intent);
            } catch (Exception e) {
                LogUtils2.debug("自定义push   关注主播消息出现错误");
            }
        }
    }

    /**
     * Plays the sound, posts the message, records the accepted apply and then shows the
     * notification. The post and acceptApply steps match onReceive's popup branch, so the apply
     * record is updated whichever branch runs.
     */
    private void showFriendAgreeNotification(Context context, Message message, String userId) {
        notifyIfAllowed(context);
        MessageContent content = message.getContent();
        if (content instanceof FriendAgreeMessage) {
            // 消息重复处理事件
            EventBusUtils.post(message);
            FriendApplyManager.getInstance().acceptApply(((FriendAgreeMessage) content).fromUserId, userId);

            try {
                String title = ((FriendAgreeMessage) content).fromUserName;
                String url = HostUrlCache.getHeadPicUrl(((FriendAgreeMessage) content).fromUserPic);
                String userId_target = ((FriendAgreeMessage) content).fromUserId;
                String text = context.getString(R.string.follow_backgroupd);
                Intent intent = createUserCenterIntent(context, userId_target);
                // Keyed by the accepting user's id. A non-numeric id throws, and only the
                // notification is lost, because the apply was already recorded above.
                NotificationHelper helper = new NotificationHelper(context, Integer.valueOf(userId_target));
                helper.show(title, text, url, intent);
            } catch (Exception e) {
                LogUtils2.debug("有人同意的push失败");
            }
        }
    }

    /**
     * Sound plays only when the ringer is in normal mode and isAppOpen is false; every sound call
     * in this class goes through here.
     */
    private void notifyIfAllowed(Context context) {
        boolean appOpen = TopActivityManager.getInstance().isAppOpen();
        int ringerMode = getRingerMode(context);
        boolean isSilent = ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE;
        if (!isSilent && !appOpen) {
            playNotificationSound(context);
        }
    }

    /**
     * Tapping opens the audio room of msg.groupId through createAudioRoomIntent. The title is a
     * fixed string and the body is the recall content.
     */
    private void showRecallNotification(Context context, Message message) {
        MessageContent content = message.getContent();
        if (content instanceof SystemRecall) {
            SystemRecall msg = (SystemRecall) content;
            String url = HostUrlCache.getHeadPicUrl(msg.groupPic);
            Intent intent = createAudioRoomIntent(context, msg.groupId, TopActivityManager.getInstance().getTopActivity());
            String title = context.getString(R.string.user_is_open_audio_title);
            String text = msg.content;
            try {
                int id = -(new Random().nextInt(1000000));
                NotificationHelper helper = new NotificationHelper(context, id);
                helper.show(title, text, url, intent);
            } catch (Exception e) {
                LogUtils2.debug("自定义push   关注主播消息出现错误");
            }
        }
    }

    /**
     * Plays the sound and then notifies that a user added the current user. The body is a random
     * phrase from a string array, formatted with the sender's name.
     */
    private void showFriendAddNotification(Context context, Message message, String userId) {
        notifyIfAllowed(context);
        MessageContent content = message.getContent();
        if (content instanceof FriendAddMessage) {
            try {
                String title = ((FriendAddMessage) content).fromUserName;
                String url = HostUrlCache.getHeadPicUrl(((FriendAddMessage) content).fromUserPic);
                String id = ((FriendAddMessage) content).fromUserId;
                Intent intent = createUserCenterIntent(context, id);
                String[] tip = context.getResources().getStringArray(R.array.be_follow_background);
                // An empty array would make nextInt(0) throw IllegalArgumentException; the catch
                // then drops the notification.
                int index = (new Random()).nextInt(tip.length);
                String content_title = context.getString(R.string.be_follow_background_title);
                String content_text = String.format(tip[index], title);
                NotificationHelper helper = new NotificationHelper(context, Integer.valueOf(id));
                helper.show(content_title, content_text, url, intent);
            } catch (Exception e) {
                LogUtils2.debug("有人添加好友的push失败");
            }
        }
    }

    /**
     * Same flow as the friend-add notification, with visitor phrases. The notification id is the
     * visitor's user id.
     */
    private void showVisitorNotification(Context context, Message message) {
        notifyIfAllowed(context);
        MessageContent content = message.getContent();
        if (content instanceof UserVisitorMessage) {
            try {
                String fromUserId = ((UserVisitorMessage) content).fromUserId;
                String headPic_url = HostUrlCache.getHeadPicUrl(((UserVisitorMessage) content).headPic);
                String nickName = ((UserVisitorMessage) content).nickName;
                Intent intent = createUserCenterIntent(context, fromUserId);
                String[] tip = context.getResources().getStringArray(R.array.user_see_your_profiel_background);
                int index = (new Random()).nextInt(tip.length);
                String content_title = context.getString(R.string.user_see_your_profiel_title_background);
                String content_text = String.format(tip[index], nickName);
                NotificationHelper helper = new NotificationHelper(context, Integer.valueOf(fromUserId));
                helper.show(content_title, content_text, headPic_url, intent);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Tapping opens the invited audio room. The notification id comes from the Message's sender
     * id, not from the invite content.
     */
    private void showGroupInviteNotification(Context context, Message message) {
        notifyIfAllowed(context);
        MessageContent content = message.getContent();
        if (content instanceof GroupInviteMessage) {
            try {
                String headPic_url = HostUrlCache.getHeadPicUrl(((GroupInviteMessage) content).fromUserHeadPic);
                String nickName = ((GroupInviteMessage) content).fromUserName;
                Intent intent = createAudioRoomIntent(context, ((GroupInviteMessage) content).groupId, TopActivityManager.getInstance().getTopActivity());
                String content_text = String.format(context.getString(R.string.user_invite_room_background), nickName);
                String content_title = context.getString(R.string.user_invite_room_background_title);
                NotificationHelper helper = new NotificationHelper(context, Integer.valueOf(message.getSenderUserId()));
                helper.show(content_title, content_text, headPic_url, intent);
            } catch (Exception e) {
                LogUtils2.debug("自定义push   发送邀请房间消息出现错误");
            }
        }
    }

    /**
     * Group-chat notification titled with the cached group name and picture. It is skipped when
     * the sender id is empty, when the group (target id) is in IdSetCache, or when the group's
     * GroupInfo is not cached.
     */
    private void showGroupMessageNotification(Context context, Message message) {
        boolean shield = IdSetCache.getInstance().contains(message.getTargetId());
        if (TextUtils.isEmpty(message.getSenderUserId()) || shield) return;
        String title;
        String body;
        String icon_url;
        if (!(message.getContent() instanceof GroupChatMessage)) {
            return;
        }
        GroupInfo groupInfo = GroupManager.getInstance().getGroupInfo(((GroupChatMessage) message.getContent()).groupId);
        if (groupInfo == null) return;

        Activity action = TopActivityManager.getInstance().getTopActivity();
        Intent intent;
        if (action != null && !TextUtils.isEmpty(message.getTargetId())) {
            intent = GroupMessageActivity.createIntent(action, message.getTargetId());
        } else {
            intent = new Intent(context, SplashActivity.class);
            // A target of "0" is treated like an empty one, so Splash opens without the jumpType 8
            // group extras.
            if (!TextUtils.isEmpty(message.getTargetId()) && !"0".equals(message.getTargetId())) {
                intent.putExtra("jumpType", 8);
                intent.putExtra("groupId", message.getTargetId());
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        title = groupInfo.groupName;
        body = getMessagePreview(message);
        icon_url = groupInfo.groupPic;
        try {
            // Keyed by the numeric group id; a non-numeric id throws and the notification is
            // dropped.
            int id = Integer.valueOf(message.getTargetId());
            NotificationHelper helper = new NotificationHelper(context, id);
            helper.show(title, body, HostUrlCache.getHeadPicUrl(icon_url), intent);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Opens a user's profile: either directly from the top activity, or through Splash with
     * jumpType 10 and userId in a new task; an empty userId leaves out the extras.
     */
    public Intent createUserCenterIntent(Context context, String userId) {
        Intent intent;
        Activity action = TopActivityManager.getInstance().getTopActivity();
        if (action != null) {
            intent = UserCenterActivity.UserCenterLauncher.createIntent(userId, action);
        } else {
            intent = new Intent(context, SplashActivity.class);
            if (!TextUtils.isEmpty(userId)) {
                intent.putExtra("jumpType", 10);
                intent.putExtra("userId", userId);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Shows the game-invite popup only if the game is in the local Game table and the inviter is
     * not in IdSetCache.
     */
    void showGameInviteDialog(GameInviteMessage message) {
        Game game = PiE.Companion.getDaoSession().getGameDao().queryBuilder().where(GameDao.Properties.GameId.eq(message.gameId)).unique();
        if (game == null) return;
        if(IdSetCache.getInstance().contains(message.fromUserId)) return;
        new InvitePopupHelper(PiE.Companion.getPieContext()).showGameInvite(message, game);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // appOpen is read once here, so every branch below sees the same value even if the
        // foreground state changes during handling.
        final String action = intent.getAction();
        final String userId = getCurrentUserId();
        final boolean appOpen = TopActivityManager.getInstance().isAppOpen();

        // A missing user or action drops the broadcast; so does a message broadcast without its
        // message. Connection-status broadcasts (CONN..., DISCONNECTED) carry no message.
        if (userId == null || action == null) return;
        Message message = intent.getParcelableExtra("obj");
        // Only the SystemInMail branch reads left; a broadcast without it defaults to 0, so that
        // mail is never saved.
        int left = intent.getIntExtra("left", 0);
        MessageContent content = message == null ? null : message.getContent();
        if (content == null && !action.startsWith("CONN") && !action.equals(IMSDK.CONNCETION_DISCONNECTED)) return;

        if (action.equals("friendNotify")) {
            // Friend-agree returns here, so it skips the shared post at the end of this branch;
            // both of its paths post the message themselves.
            if (content instanceof FriendAgreeMessage) {
                if (appOpen) {
                    showFriendAgreeNotification(context, message, userId);
                } else {
                    EventBusUtils.post(message);
                    FriendApplyManager.getInstance().acceptApply(((FriendAgreeMessage) content).fromUserId, userId);
                }
                return;
            } else if (content instanceof FriendAddMessage) {
                if (appOpen) {
                    showFriendAddNotification(context, message, userId);
                } else {
                    new InvitePopupHelper(PiE.Companion.getPieContext()).showAddFriend((FriendAddMessage) content);
                }
                //记录好友申请
                FriendAddMessage msg = ((FriendAddMessage) content);
                // The apply is recorded with the message's sent time, whichever way the user was
                // alerted; control then falls through to the shared post below.
                Long sendTime = message.getSentTime();
                FriendApplyManager.getInstance().recordFriendApply(msg, sendTime);
            } else {
                return;
            }
            EventBusUtils.post(message);
        } else if (action.equals("friendInfoUpdata")) {
            // Removing a friend clears the conversation, the apply record, the FriendData row, the
            // chat status and the friend list entry. Only then is the message posted, so
            // subscribers see the cleaned-up state.
            if (content instanceof FriendRemoveMessage) {
                FriendRemoveMessage fremove = (FriendRemoveMessage) content;
                MessageProfile.removeConversation(fremove.fromUserId);
                FriendApplyManager.getInstance().deleteApply(fremove.fromUserId, fremove.selfUserId);
                FriendDataManager.getInstance().deleteFriend(fremove.fromUserId, fremove.selfUserId);
                MessageProfile.clearChatStatusByTargetId(fremove.fromUserId, null);
                FriendManager.getInstance().removeFriend(fremove.fromUserId);
                EventBusUtils.post(message);
            } else if (content instanceof FriendInfoUpdateMessage) {
                FriendInfoUpdateMessage info = ((FriendInfoUpdateMessage) content);
                // An info update only refetches that friend's data for the current user; no event
                // is posted from here.
                FriendDataManager.getInstance().requestFriend(info.fromUserId, userId);
            }
        } else if (action.equals(IMSDK.CONNCETION_KICKED_OFFLINE)) {
            // Kicked offline and user blocked both reset with type 1; userDisable below uses type
            // 2.
            resetSession(1);
        } else if (action.equals(IMSDK.CONNCETION_TOKEN_INCORRECT)) {
            // A bad token leads to a reconnect attempt, not a session reset.
            ChatConnectionManager.getInstance().reconnect();
            EventBusUtils.post(new DebugIMStatusEvent(IMSDK.CONNCETION_TOKEN_INCORRECT));
        } else if (action.equals(IMSDK.CONNCETION_USER_BLOCKED)) {
            resetSession(1);
        } else if (action.equals(IMSDK.CONNECTED)) {
            EventBusUtils.post(new DebugIMStatusEvent(IMSDK.CONNECTED));
        } else if (action.equals(IMSDK.CONNECTING)) {
            EventBusUtils.post(new DebugIMStatusEvent(IMSDK.CONNECTING));
        } else if (action.equals(IMSDK.CONNCETION_DISCONNECTED)) {
            EventBusUtils.post(new DebugIMStatusEvent(IMSDK.CONNCETION_DISCONNECTED));
        } else if ("InviteMessage".equals(action)) {
            // The sound and the event post happen before every filter, so subscribers receive each
            // invite, including ones suppressed below.
            notifyIfAllowed(context);
            EventBusUtils.post(message);
            if (TopActivityManager.getInstance().getTopActivity() != null) {
                // No invite UI while a game or match screen, or the splash screen, is on top.
                if (((TopActivityManager.getInstance().getTopActivity()) instanceof GameMatchActivity) || ((TopActivityManager.getInstance().getTopActivity()) instanceof GameActivity)) {
                    return;
                }
            }
            if ((TopActivityManager.getInstance().getTopActivity()) instanceof SplashActivity) {
                return;
            }

            boolean isGroupInvite = content instanceof GroupInviteMessage;
            boolean isFriendInvite = false;
            boolean isUserInvite = false;
            // Game invites set isFriendInvite and GroupUserInviteMessage sets isUserInvite. Any
            // other content ends handling here.
            if (!isGroupInvite && (content instanceof GameInviteMessage)) {
                isFriendInvite = true;
            } else if (!isGroupInvite && !isFriendInvite && (content instanceof GroupUserInviteMessage)) {
                isUserInvite = true;
            }

            if (!isGroupInvite && !isFriendInvite && !isUserInvite) {
                return;
            }

            //过期不再提示
            if (Math.abs(message.getReceivedTime() - message.getSentTime()) > 30 * 1000) {
                return;
            }

            // On this path only group invites produce a notification; game and user invites stop
            // after the event post.
            if (appOpen) {
                if (isGroupInvite) {
                    showGroupInviteNotification(context, message);
                }
            } else {
                // 大于23版本时查看是否允许弹出悬浮窗
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    // From API 23 on, popups need overlay permission; without it the invite is
                    // dropped silently.
                    if (!Settings.canDrawOverlays(PiE.Companion.getPieContext())) {
                        return;
                    }
                }
                if (isGroupInvite) {
                    new InvitePopupHelper(PiE.Companion.getPieContext()).showGroupInvite((GroupInviteMessage) message.getContent());
                } else if (isFriendInvite) {
                    // A game invite pops up only when PieFlags reports idle. A user invite gets no
                    // popup on this path.
                    if (!PieFlags.getInstance().isIdle()) {
                        return;
                    }
                    showGameInviteDialog((GameInviteMessage) message.getContent());
                }
            }
        } else if (action.equals("groupmessage")) {
            // Sound is tried whether or not a notification was shown; notifyIfAllowed itself
            // decides.
            if (intent.getExtras() != null) {
                if (appOpen) {
                    showGroupMessageNotification(context, message);
                }
                notifyIfAllowed(context);
            }
        } else if (action.equals("SystemMessage")) {
            // Sign-call messages produce UI only through the notification path; otherwise nothing
            // is shown.
            if (appOpen) {
                showSignCallNotification(context, message);
            }
        } else if (action.equals("SystemRecall")) {
            if (appOpen) {
                // The notification path plays no sound. The popup path below plays it only after
                // the overlay, screen and age checks pass.
                showRecallNotification(context, message);
            } else {
                // 大于23版本时查看是否允许弹出悬浮窗
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.canDrawOverlays(PiE.Companion.getPieContext())) {
                        return;
                    }
                }
                if (TopActivityManager.getInstance().getTopActivity() != null) {
                    if (((TopActivityManager.getInstance().getTopActivity()) instanceof GameMatchActivity) || ((TopActivityManager.getInstance().getTopActivity()) instanceof GameActivity)) {
                        return;
                    }
                }
                if ((TopActivityManager.getInstance().getTopActivity()) instanceof SplashActivity) {
                    return;
                }

                if (content instanceof SystemRecall) {

                    //过期不再提示
                    if (Math.abs(message.getReceivedTime() - message.getSentTime()) > 30 * 1000) {
                        return;
                    }
                    notifyIfAllowed(context);
                    new InvitePopupHelper(PiE.Companion.getPieContext()).showSystemRecall((SystemRecall) content);
                }
            }
        } else if (action.equals("userDisable")) {
            resetSession(2);
        } else if (action.equals("SystemInMail")) {
            if (content instanceof SystemInMail) {
                SystemInMail msg = (SystemInMail) content;
                // The mail is saved, and the sound played, only when left is positive, pushId is
                // non-empty and a user object exists. The notification below depends only on
                // appOpen.
                if (left > 0 && !TextUtils.isEmpty(msg.pushId) && PiE.Companion.getUser() != null) {
                    saveSystemMail(msg);
                    notifyIfAllowed(context);
                }
                if (appOpen) {
                    showSystemMailNotification(context, message);
                }
            }
        } else if ("ChatMessage".equals(action)) {
            // Shielding is checked on the target id here; showChatNotification also checks the
            // sender id.
            boolean shield = IdSetCache.getInstance().contains(message.getTargetId());
            if (!shield) {
                notifyIfAllowed(context);
                if (appOpen) {
                    showChatNotification(context, message, userId);
                }
            }
        } else if (action.equals("UserVisitor") && content instanceof UserVisitorMessage) {
            // Any non-zero result from the blacklist lookup drops the visit entirely, with no
            // sound, notification or popup.
            boolean inBlackName = com.lansanix.pie.zzz.setting.BlacklistManager.getInstance().isBlacklistedByKey(((UserVisitorMessage) content).fromUserId) != 0;
            if (inBlackName) return;
            if (appOpen) {
                showVisitorNotification(context, message);
            } else {

                // 大于23版本时查看是否允许弹出悬浮窗
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.canDrawOverlays(PiE.Companion.getPieContext())) {
                        return;
                    }
                }
                //过期不再提示
                if (Math.abs(message.getReceivedTime() - message.getSentTime()) > 30 * 1000) {
                    return;
                }
                notifyIfAllowed(context);
                new InvitePopupHelper(PiE.Companion.getPieContext()).showUserVisitor((UserVisitorMessage) content);
            }
        }
    }

}
