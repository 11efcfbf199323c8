/*
 * Intercepts RongCloud push notifications when they arrive and when they are clicked. On arrival,
 * the object name picks a branch that rebuilds the payload as the matching app message type, wraps
 * it in a Message with conversation type and, for most types, sender and target ids, and hands it
 * to BroadcastManager under an action string for that type. Returning true tells the push library
 * the app has handled the notification; returning false lets the library show its default one. On
 * click, a voice message opens the chat with its sender through startImActivity, which looks the
 * sender up in FriendDataManager, while any other type just launches SplashActivity.
 */
package com.lansanix.pie.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lansanix.im.BroadcastManager;
import com.lansanix.im.msgType.FriendAddMessage;
import com.lansanix.im.msgType.FriendAgreeMessage;
import com.lansanix.im.msgType.FriendCustomMessage;
import com.lansanix.im.msgType.FriendGiftMessage;
import com.lansanix.im.msgType.GroupChatMessage;
import com.lansanix.im.msgType.GroupInviteMessage;
import com.lansanix.im.msgType.SystemInMail;
import com.lansanix.im.msgType.SystemRecall;
import com.lansanix.im.msgType.SystemSignCallContent;
import com.lansanix.im.msgType.UserVisitorMessage;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.SystemImBean;
import com.lansanix.pie.jsonbean.database.FriendData;
import com.lansanix.pie.ui.activity.IMChatActivity;
import com.lansanix.pie.util.JsonUtils;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.login.SplashActivity;
import com.solvetec.topmessage.manager.TopActivityManager;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * im通知点击跳转
 */
public class IMNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType type, PushNotificationMessage pushNotificationMessage) {
        LogUtils2.logInfo("onNotificationMessageArrived===" + " Object====" + pushNotificationMessage.getObjectName());
        LogUtils2.logInfo("onNotificationMessageArrived===" + " data====" + pushNotificationMessage.getPushData());
        LogUtils2.logInfo("onNotificationMessageArrived===" + " content====" + pushNotificationMessage.getPushContent());
        // pushData is the raw extra payload that each branch below parses; of the branches that
        // test it, GroupInvite, FriendAdd and FriendAgree return false when it is empty, and
        // FriendCustomMessage treats empty as a gif.
        String pushData = pushNotificationMessage.getPushData();
        // Copies the parsed fields into the SystemInMail content. On a parse or copy error the
        // push is left to the library.
        if ("PIE:SystemInMail".equals(pushNotificationMessage.getObjectName())) {
            try {
                SystemImBean inSystemImbean = JsonUtils.parseJsonObjectAs(pushData, SystemImBean.class);
                SystemInMail systemImbean = new SystemInMail();
                systemImbean.img = inSystemImbean.img;
                systemImbean.imguri = inSystemImbean.imguri;
                systemImbean.inMailType = inSystemImbean.inMailType;
                systemImbean.param = inSystemImbean.param;
                systemImbean.paramuri = inSystemImbean.paramuri;
                systemImbean.title = inSystemImbean.title;
                systemImbean.showtype = inSystemImbean.showtype;
                systemImbean.st = inSystemImbean.st;
                // Appending "" converts pushId to its String form for the String field of
                // SystemInMail.
                systemImbean.pushId = inSystemImbean.pushId + "";
                Message message = new Message();
                message.setContent(systemImbean);
                message.setConversationType(Conversation.ConversationType.GROUP);
                BroadcastManager.getInstance(context)
                        .sendBroadcast("SystemInMail", message, 0);
            } catch (Exception e) {
                return false;
            }
            return true;
        } else if ("PIE:SystemRecall".equals(pushNotificationMessage.getObjectName())) {
            try {
                // Unlike SystemInMail, a parse or broadcast failure here is swallowed and the
                // method still returns true, so the library shows no notification for this push
                // either way.
                SystemRecall recall = JsonUtils.parseJsonObjectAs(pushData, SystemRecall.class);
                Message message = new Message();
                message.setContent(recall);
                message.setConversationType(Conversation.ConversationType.GROUP);
                BroadcastManager.getInstance(context)
                        .sendBroadcast("SystemRecall", message, 0);
            } catch (Exception e) {
            }
            return true;

        } else if ("PIE:UserGroupMessage".equals(pushNotificationMessage.getObjectName())) {
            // Each payload field is copied only when its key is present, so a missing key leaves
            // that field at its GroupChatMessage default; the group id always comes from the push
            // target id, not the payload.
            GroupChatMessage groupChatMessage = new GroupChatMessage();
            try {
                JSONObject jsonObject = new JSONObject(pushData);
                if (jsonObject.has("message")) {
                    groupChatMessage.message = jsonObject.getString("message");
                }
                if (jsonObject.has("messageType")) {
                    groupChatMessage.messageType = jsonObject.getString("messageType");
                }
                if (jsonObject.has("nickName")) {
                    groupChatMessage.fromUserNickName = jsonObject.getString("nickName");
                }
                groupChatMessage.groupId = pushNotificationMessage.getTargetId();

                Message message = new Message();
                message.setConversationType(Conversation.ConversationType.GROUP);
                message.setContent(groupChatMessage);
                message.setSenderUserId(pushNotificationMessage.getSenderId());
                message.setTargetId(pushNotificationMessage.getTargetId());
                BroadcastManager.getInstance(context)
                        .sendBroadcast("groupmessage", message, 0);
            } catch (Exception e) {
                // The failure is only logged; the branch still returns true, so no default
                // notification appears even when the broadcast was skipped.
                LogUtils2.logInfo("push  群组消息失败");
            }
            return true;
        } else if ("RC:VcMsg".equals(pushNotificationMessage.getObjectName())) {
            // Replaces the notification text with the localized voice label and returns false, so
            // the library shows its own notification using that text.
            pushNotificationMessage.setPushContent(context.getString(R.string.voice));
            return false;
        } else if ("PIE:FriendCustomMessage".equals(pushNotificationMessage.getObjectName())) {
            FriendCustomMessage customMessage = new FriendCustomMessage();
            // An empty payload is taken to mean a gif message with no text; otherwise the
            // notification's visible content becomes the message body.
            if (TextUtils.isEmpty(pushData)) {
                customMessage.messageType = "gif";
            } else {
                customMessage.messageType = "text";
                customMessage.message = pushNotificationMessage.getPushContent();
            }

            Message message = new Message();
            message.setConversationType(Conversation.ConversationType.PRIVATE);
            message.setContent(customMessage);
            message.setSenderUserId(pushNotificationMessage.getSenderId());
            message.setTargetId(pushNotificationMessage.getTargetId());
            BroadcastManager.getInstance(context)
                    .sendBroadcast("ChatMessage", message, 0);
            return true;
        } else if ("PIE:FriendGift".equals(pushNotificationMessage.getObjectName())) {
            // The gift content is created empty and nothing from pushData is copied into it, so
            // listeners get only the sender and target ids.
            FriendGiftMessage giftMessage = new FriendGiftMessage();
            Message message = new Message();
            message.setConversationType(Conversation.ConversationType.PRIVATE);
            message.setContent(giftMessage);
            message.setSenderUserId(pushNotificationMessage.getSenderId());
            message.setTargetId(pushNotificationMessage.getTargetId());
            BroadcastManager.getInstance(context)
                    .sendBroadcast("ChatMessage", message, 0);
            return true;
        } else if ("PIE:GroupInvite".equals(pushNotificationMessage.getObjectName())) {
            // Unlike the branches above, an empty payload returns false here, leaving the
            // notification to the library.
            if (TextUtils.isEmpty(pushData)) {
                return false;
            }
            try {
                GroupInviteMessage groupInviteMessage = new GroupInviteMessage();
                JSONObject jsonObject = new JSONObject(pushData);
                if (jsonObject.has("fromUserHeadPic")) {
                    groupInviteMessage.fromUserHeadPic = jsonObject.getString("fromUserHeadPic");
                }
                if (jsonObject.has("groupId")) {
                    groupInviteMessage.groupId = jsonObject.getString("groupId");
                }
                if (jsonObject.has("fromUserName")) {
                    groupInviteMessage.fromUserName = jsonObject.getString("fromUserName");
                }
                Message message = new Message();
                message.setConversationType(Conversation.ConversationType.PRIVATE);
                message.setContent(groupInviteMessage);
                message.setSenderUserId(pushNotificationMessage.getSenderId());
                message.setTargetId(pushNotificationMessage.getTargetId());
                BroadcastManager.getInstance(context)
                        .sendBroadcast("InviteMessage", message, 0);
                return true;
            } catch (Exception e) {
                LogUtils2.logInfo("邀请push发送事变");
                return false;
            }
        } else if ("PIE:FriendAdd".equals(pushNotificationMessage.getObjectName())) {
            if (TextUtils.isEmpty(pushData)) {
                return false;
            }
            try {
                // replaceAll takes a regex in which \\\\ matches one backslash, so every backslash
                // is removed from the payload before parsing, e.g. a\b becomes ab; this cleaned
                // text is also what gets mapped onto FriendAddMessage below.
                String data = pushData.replaceAll("\\\\", "");
                JSONObject origin = new JSONObject(data);
                if (origin.has("extern")) {
                    String extern = origin.getString("extern");
                    // String.replace is literal, not a regex, so this removes only pairs of
                    // consecutive backslashes from extern before extern is parsed as its own JSON
                    // object.
                    JSONObject jsonObject = new JSONObject(extern.replace("\\\\", ""));
                    // Top-level fields are mapped onto FriendAddMessage first; profile fields
                    // found inside extern then overwrite the matching ones.
                    FriendAddMessage addMessage = JsonUtils.parseJsonObjectAs(data, FriendAddMessage.class);
                    if (jsonObject.has("fromUserName")) {
                        addMessage.fromUserName = jsonObject.getString("fromUserName");
                    }
                    if (jsonObject.has("fromUserPic")) {
                        addMessage.fromUserPic = jsonObject.getString("fromUserPic");
                    }
                    if (jsonObject.has("sex")) {
                        // sex, distance and roomType are read as int and birthday as long;
                        // org.json throws JSONException if a value cannot be converted, which the
                        // catch turns into a false return.
                        addMessage.sex = jsonObject.getInt("sex");
                    }
                    if (jsonObject.has("birthday")) {
                        addMessage.birthday = jsonObject.getLong("birthday");
                    }
                    if (jsonObject.has("distance")) {
                        addMessage.distance = jsonObject.getInt("distance");
                    }
                    if (jsonObject.has("roomType")) {
                        addMessage.roomType = jsonObject.getInt("roomType");
                    }
                    Message message = new Message();
                    message.setConversationType(Conversation.ConversationType.PRIVATE);
                    message.setContent(addMessage);
                    message.setSenderUserId(pushNotificationMessage.getSenderId());
                    message.setTargetId(pushNotificationMessage.getTargetId());
                    BroadcastManager.getInstance(context)
                            .sendBroadcast("friendNotify", message, 0);
                    return true;
                }
                // A payload without an extern key is not broadcast and returns false, so the
                // library shows its default notification.
                return false;
            } catch (JSONException e) {
                LogUtils2.logInfo("添加好友push 失败");
                return false;
            }
        } else if ("PIE:FriendAgree".equals(pushNotificationMessage.getObjectName())) {
            if (TextUtils.isEmpty(pushData)) {
                return false;
            }
            try {
                // Parses pushData as received, without the full backslash stripping done for
                // FriendAdd; only fromUserName and fromUserPic are taken from extern.
                JSONObject origin = new JSONObject(pushData);
                if (origin.has("extern")) {
                    String extern = origin.getString("extern");
                    JSONObject jsonObject = new JSONObject(extern.replace("\\\\", ""));
                    FriendAgreeMessage addMessage = JsonUtils.parseJsonObjectAs(pushData, FriendAgreeMessage.class);
                    if (jsonObject.has("fromUserName")) {
                        addMessage.fromUserName = jsonObject.getString("fromUserName");
                    }
                    if (jsonObject.has("fromUserPic")) {
                        addMessage.fromUserPic = jsonObject.getString("fromUserPic");
                    }
                    Message message = new Message();
                    message.setConversationType(Conversation.ConversationType.PRIVATE);
                    message.setContent(addMessage);
                    message.setSenderUserId(pushNotificationMessage.getSenderId());
                    message.setTargetId(pushNotificationMessage.getTargetId());
                    // FriendAgree and FriendAdd share the friendNotify action, so a listener on it
                    // receives both content types.
                    BroadcastManager.getInstance(context)
                            .sendBroadcast("friendNotify", message, 0);
                    return true;
                }
                return false;
            } catch (JSONException e) {
                LogUtils2.logInfo("添加好友push 失败");
                return false;
            }
        } else if ("PIE:UserVisitor".equals(pushNotificationMessage.getObjectName())) {

            // Unlike the other branches that parse the payload, nothing here catches an exception
            // from parsing or broadcasting, and no sender or target id is set on the message.
            UserVisitorMessage content = JsonUtils.parseJsonObjectAs(pushData, UserVisitorMessage.class);
            io.rong.imlib.model.Message message = new io.rong.imlib.model.Message();
            message.setContent(content);
            message.setConversationType(Conversation.ConversationType.GROUP);
            BroadcastManager.getInstance(context)
                    .sendBroadcast("UserVisitor", message, 0);
            return true;
        } else if ("PIE:SignCallPush".equals(pushNotificationMessage.getObjectName())) {
            try {
                // Broadcast under the general SystemMessage action rather than one named after the
                // content type.
                SystemSignCallContent systemSignCallContent = JsonUtils.parseJsonObjectAs(pushData, SystemSignCallContent.class);
                Message message = new Message();
                message.setContent(systemSignCallContent);
                message.setConversationType(Conversation.ConversationType.GROUP);
                BroadcastManager.getInstance(context)
                        .sendBroadcast("SystemMessage", message, 0);
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        // Object names that match no branch return false, leaving display to the library.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        String objectName = pushNotificationMessage.getObjectName();
        // When TopActivityManager reports a top activity, it is passed with isInBackground true
        // and the chat opens straight from it; otherwise the receiver's own context is passed with
        // false, which routes through SplashActivity.
        Activity top = TopActivityManager.getInstance()
                .getTopActivity();
        if (objectName.equals("RC:VcMsg")) //语音消息点击跳转
        {

            if (top != null) {
                startImActivity(top, true, pushNotificationMessage.getSenderId(), pushNotificationMessage.getTargetId());
            } else {
                startImActivity(context, false, pushNotificationMessage.getSenderId(), pushNotificationMessage.getTargetId());
            }
            return true;
        } else {
            Intent intent;
            // Every other push type just relaunches SplashActivity; FLAG_ACTIVITY_NEW_TASK is
            // required because a receiver's context is not an Activity. Returning true marks the
            // click as handled.
            intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

    }

    /**
     * FriendDataManager is asked for the friend by sender and target id. A hit supplies the stored
     * user id, and on the direct path also the avatar and name; a miss falls back to the sender id
     * alone.
     */
    private void startImActivity(Context top, boolean isInBackground, String senderId, String targetId) {
        FriendData friendData = FriendDataManager.getInstance()
                .getFriend(senderId, targetId);
        Intent intent;
        // The direct path starts IMChatActivity from the top activity itself, so no NEW_TASK flag
        // is set on it.
        if (isInBackground) {
            LogUtils2.logInfo("pielog   在后台点击push进入Im" + senderId);
            intent = new Intent(top, IMChatActivity.class);
            if (friendData == null) {
                intent.putExtra("extra_uid", senderId);
            } else {
                intent.putExtra("extra_uid", friendData.getUserId());
                intent.putExtra("extra_avater", friendData.getHeadPic());
                intent.putExtra("extra_name", friendData.getNickName());
            }
        } else {
            LogUtils2.logInfo("pielog   没有在后台点击push进入Im" + senderId);
            // Without a top activity, SplashActivity is started in a new task with jumpType 1 and
            // userId as extras for it to act on.
            intent = new Intent(top, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("jumpType", 1);
            if (friendData == null) {
                intent.putExtra("userId", senderId);
            } else {
                intent.putExtra("userId", friendData.getUserId());
            }
        }
        top.startActivity(intent);
    }
}
