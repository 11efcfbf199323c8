/*
 * Stores outgoing IM messages locally and sends them, keeping their stored send status in step.
 * The insert helpers store a private or group message through MessageProfile with a chosen status
 * and sent time. The send helpers set the target id and send through RongIMClient. On the SDK
 * callback they mark the stored message SENT or FAILED through
 * MessageProfile.setMessageSentStatus, using the message id the SDK reports.
 */
package com.lansanix.im.utils;

import com.lansanix.im.inter.ImLocalResultbak;
import com.lansanix.im.msgType.GroupChatMessage;
import com.lansanix.im.profile.MessageProfile;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageUtils {
    /**
     * Called by sendVoiceMessage only after a successful send; failures never reach it.
     */
    public interface MessageUtilCallback{
        void sendSuccess();
    }

    /**
     * Stores a private-chat message marked SENDING, with the current time in milliseconds passed
     * as sentTime.
     */
    public static void insertMsgToDB(MessageContent data, String toUid, ImLocalResultbak<Message> callback){
        long sentTime = System.currentTimeMillis();
        MessageProfile.insertOutgoingMessage(Conversation.ConversationType.PRIVATE,toUid,
                Message.SentStatus.SENDING,data,sentTime,callback);
    }

    /**
     * Group counterpart of insertMsgToDB: the message is stored as SENDING in a GROUP conversation
     * whose target is toUid, timed with the current clock.
     */
    public static void insertGroupMsgToDb(MessageContent data, String toUid, ImLocalResultbak<Message> callback){
        long sentTime = System.currentTimeMillis();
        MessageProfile.insertOutgoingMessage(Conversation.ConversationType.GROUP,toUid,
                Message.SentStatus.SENDING,data,sentTime,callback);
    }

    /**
     * Stores a private-chat message that is already marked SENT, using the current clock as sentTime.
     */
    public static void insertSuccessMsgToDB(MessageContent data, String toUid, ImLocalResultbak<Message> callback) {
        long sentTime = System.currentTimeMillis();
        MessageProfile.insertOutgoingMessage(Conversation.ConversationType.PRIVATE,toUid,
                Message.SentStatus.SENT,data,sentTime,callback);
    }


    /**
     * Overload that passes the caller's sendTime as the sent time instead of reading the clock.
     */
    public static void insertSuccessMsgToDB(long sendTime, MessageContent data, String toUid, ImLocalResultbak<Message> callback) {
        MessageProfile.insertOutgoingMessage(Conversation.ConversationType.PRIVATE,toUid,
                Message.SentStatus.SENT,data,sendTime,callback);
    }


    /**
     * Sends an already built message to toUid. textStr becomes the push content and extra the push
     * data, with a null or empty extra replaced by "text". There is no caller callback, so the
     * only outcome is the stored status update.
     */
    public static void sendTextMessage(String toUid, String textStr, String extra, Message message){
        message.setTargetId(toUid);
        RongIMClient.getInstance().sendMessage(message, textStr, extra == null || extra.isEmpty() ? "text" : extra, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                //利用自己的api 更新本地消息
                MessageProfile.setMessageSentStatus(message.getMessageId(),Message.SentStatus.SENT,null);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // Failure marks the stored copy FAILED; the error code is not passed on.
                MessageProfile.setMessageSentStatus(message.getMessageId(), Message.SentStatus.FAILED,null);
            }
        });
    }


    /**
     * Acts only when the content is a GroupChatMessage; any other content returns without sending
     * and without calling callback. For a sender nickname "Ann" and text "hi", the push content is
     * "Ann:hi" and the push data is a JSON object with message, messageType and nickName fields.
     */
    public static void sendGroupMessage(String toUid, Message message, final ImLocalResultbak<Message> callback){
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof GroupChatMessage){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("message",((GroupChatMessage) messageContent).message);
                jsonObject.put("messageType",((GroupChatMessage) messageContent).messageType);
                jsonObject.put("nickName",((GroupChatMessage) messageContent).fromUserNickName);
                // The target id is set only after the JSON is built, so a JSONException leaves the
                // message untouched and unsent.
                message.setTargetId(toUid);
                RongIMClient.getInstance().sendMessage(message, ((GroupChatMessage) messageContent).fromUserNickName
                                + ":" + ((GroupChatMessage) messageContent).message, jsonObject.toString(), new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {

                            }

                            @Override
                            public void onSuccess(Message message) {
                                // callback may be null; the caller is told before the stored
                                // status is changed.
                                if (callback != null) {
                                    callback.onSuccess(message);
                                }
                                MessageProfile.setMessageSentStatus(message.getMessageId(), Message.SentStatus.SENT,null);
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                if (callback != null) {
                                    callback.onError(errorCode);
                                }
                                MessageProfile.setMessageSentStatus(message.getMessageId(), Message.SentStatus.FAILED,null);
                            }
                        }
                );
            } catch (JSONException e) {
                // On a JSONException nothing is sent and callback is never called.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends with no push content or push data. On success the stored message is marked SENT and
     * then messagCallback.sendSuccess runs, so messagCallback must not be null. On failure only
     * the status becomes FAILED.
     */
    public static void sendVoiceMessage(String toUid, Message message, MessageUtilCallback messagCallback) {
        message.setTargetId(toUid);
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                //利用自己的api 更新本地消息
                MessageProfile.setMessageSentStatus(message.getMessageId(), Message.SentStatus.SENT,null);
                messagCallback.sendSuccess();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                MessageProfile.setMessageSentStatus(message.getMessageId(), Message.SentStatus.FAILED,null);
            }
        });
    }
}
