/*
 * Wraps RongIMClient.getInstance() in static calls that take the app's own callback types. Local
 * store calls adapt ImLocalResultbak through wrap, and chat-room calls go through operation, which
 * turns a value-less success into true. Message sends go through send, which builds a Message for
 * the conversation and passes each send stage on to MessageSendCallback. Apart from the fixed
 * server account id no state is kept, and every result reaches the caller only through its
 * callback.
 */
package com.lansanix.im.profile;

import com.lansanix.im.inter.ImLocalResultbak;
import com.lansanix.im.inter.MessageSendCallback;
import com.lansanix.im.msgType.GameAgreeMessage;
import com.lansanix.im.msgType.GameChangeMessage;
import com.lansanix.im.msgType.GroupKeepAlive;
import com.lansanix.im.msgType.OnlineStateUpdate;
import com.lansanix.im.msgType.ShareGroupContent;

import java.util.List;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Static facade over RongIMClient: the local message store (insert, status, history, delete,
 * unread) and the messages the app sends directly over IM (keep-alives, online state, game
 * answers, group shares). A null callback is allowed everywhere.
 */
public class MessageProfile {

    /** The server's own IM account: keep-alive and online-state messages go to it. */
    private static final String SERVER_TARGET_ID = "pie_server";

    /**
     * Lets other classes address the same server account that the keep-alive and online-state
     * sends use.
     */
    public static String getTargetId() {
        return SERVER_TARGET_ID;
    }

    // ------------------------------------------------------------------ local store

    public static void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                             MessageContent content, long sentTime, ImLocalResultbak<Message> callback) {
        // Stores content as an outgoing message of the conversation, with the given status and
        // sent time, without sending it; the stored Message comes back through the callback.
        RongIMClient.getInstance().insertOutgoingMessage(type, targetId, sentStatus, content, sentTime, wrap(callback));
    }

    public static void setMessageSentStatus(int messageId, Message.SentStatus sentStatus, ImLocalResultbak<Boolean> callback) {
        // messageId is the local store's id of a message, such as one returned by
        // insertOutgoingMessage or found in getHistoryMessages results.
        RongIMClient.getInstance().setMessageSentStatus(messageId, sentStatus, wrap(callback));
    }

    public static void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus, ImLocalResultbak<Boolean> callback) {
        RongIMClient.getInstance().setMessageReceivedStatus(messageId, receivedStatus, wrap(callback));
    }

    /** Up to count messages older than lastMessageId (-1 for the newest), newest first. */
    public static void getHistoryMessages(Conversation.ConversationType type, String targetId, int lastMessageId, int count,
                                          ImLocalResultbak<List<Message>> callback) {
        RongIMClient.getInstance().getHistoryMessages(type, targetId, lastMessageId, count, wrap(callback));
    }

    public static void getMessageBymId(int messageId, ImLocalResultbak<Message> callback) {
        RongIMClient.getInstance().getMessage(messageId, wrap(callback));
    }

    /**
     * Deletes by local ids; deleteMessageByTargetId below instead removes every message of one
     * conversation.
     */
    public static void deleteMessages(int[] messageIds, ImLocalResultbak<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(messageIds, wrap(callback));
    }

    public static void deleteMessageByTargetId(Conversation.ConversationType type, String targetId, ImLocalResultbak<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(type, targetId, wrap(callback));
    }

    public static void removeConversation(String targetId) {
        // No callback is passed, so the removal's result is never reported; only the PRIVATE
        // conversation is removed, and removeGroupConversation handles the GROUP one.
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId, null);
    }

    public static void removeGroupConversation(String groupId) {
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId, null);
    }

    /** Marks the private conversation read. */
    public static void clearChatStatusByTargetId(String targetId, ImLocalResultbak<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId, wrap(callback));
    }

    /** Marks the group conversation read. */
    public static void clearGroupStatusByTargetId(String groupId, ImLocalResultbak<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.GROUP, groupId, wrap(callback));
    }

    /** Unread messages over all private conversations. */
    public static void getConversationFriendMessagesCount(ImLocalResultbak<Integer> callback) {
        // Only PRIVATE is passed as a conversation type, so unread group and chat-room messages
        // are left out of the total.
        RongIMClient.getInstance().getTotalUnreadCount(wrap(callback), Conversation.ConversationType.PRIVATE);
    }

    // ------------------------------------------------------------------ chat rooms

    /** Joins the chat room; the callback gets true on success. */
    public static void joinExistChatRoom(String roomId, int defMessageCount, final ImLocalResultbak<Boolean> callback) {
        // defMessageCount is how many recent room messages are pulled on joining;
        // AudioRoomActivity passes 10.
        RongIMClient.getInstance().joinExistChatRoom(roomId, defMessageCount, operation(callback));
    }

    public static void quitChatRoom(String roomId, final ImLocalResultbak<Boolean> callback) {
        RongIMClient.getInstance().quitChatRoom(roomId, operation(callback));
    }

    // ------------------------------------------------------------------ direct sends

    /** Tells the server that the user is still in the room (and whether on a mic). */
    public static void sendRoomKeepLiveMessage(String groupType, String roomId, boolean onMic, int index, MessageSendCallback callback) {
        // The keep-alive goes to the server account in a private conversation rather than into the
        // room's chat room, so it does not appear in the room's chat.
        send(Conversation.ConversationType.PRIVATE, SERVER_TARGET_ID, GroupKeepAlive.obtain(groupType, roomId, onMic, index), callback);
    }

    /** Tells the server that the user is online, from which device. */
    public static void sendKeepOnlineMessage(boolean online, String fromUserId, String imei, String clientType,
                                             double latitude, double longitude, MessageSendCallback callback) {
        // online travels as its text, "true" or "false", because OnlineStateUpdate.obtain takes
        // strings.
        send(Conversation.ConversationType.PRIVATE, SERVER_TARGET_ID,
                OnlineStateUpdate.obtain(String.valueOf(online), fromUserId, imei, clientType, null, null), callback);
    }

    /** Answers a game-again invite of fromUid: status "1" accepts, "2" cancels. */
    public static void agreeOrCancleGameInvite(String gameId, String uid, String fromUid, String status, String againId,
                                               MessageSendCallback callback) {
        GameAgreeMessage content = new GameAgreeMessage();
        content.fromUserId = uid;
        content.gameid = gameId;
        content.statu = status;
        content.againId = againId;
        // The reply is addressed to fromUid, the inviter, while its own fromUserId field carries
        // uid, the user who answers.
        send(Conversation.ConversationType.PRIVATE, fromUid, content, callback);
    }

    /** Tells toUid that the user changes the game. */
    public static void changeGame(String toUid, String selfUid, MessageSendCallback callback) {
        GameChangeMessage content = new GameChangeMessage();
        content.fromUserId = selfUid;
        // Only the sender field of GameChangeMessage is set here before sending to toUid.
        send(Conversation.ConversationType.PRIVATE, toUid, content, callback);
    }

    /** Posts a "shared the group" notice into the group conversation. */
    public static void shareGroup(String groupId, String nickName, String headPic, MessageSendCallback callback) {
        // Sent in a GROUP conversation to groupId, so the notice lands in the group's own chat for
        // its members.
        send(Conversation.ConversationType.GROUP, groupId, new ShareGroupContent(groupId, nickName, "group", headPic), callback);
    }

    // ------------------------------------------------------------------ helpers

    private static void send(Conversation.ConversationType type, String targetId, MessageContent content,
                             final MessageSendCallback callback) {
        // The two nulls are sendMessage's push content and push data, so no custom push text is
        // attached.
        RongIMClient.getInstance().sendMessage(Message.obtain(targetId, type, content), null, null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        // onAttached comes once the message has been saved locally, ahead of the
                        // onSuccess or onError that reports the network send.
                        if (callback != null) callback.onAttached(message);
                    }

                    @Override
                    public void onSuccess(Message message) {
                        if (callback != null) callback.onSuccess(message);
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        if (callback != null) callback.onError(message, errorCode);
                    }
                });
    }

    private static <T> RongIMClient.ResultCallback<T> wrap(final ImLocalResultbak<T> callback) {
        // A null callback yields a null adapter, so Rong gets no callback at all rather than an
        // empty one; otherwise both results are forwarded unchanged.
        if (callback == null) return null;
        return new RongIMClient.ResultCallback<T>() {
            @Override
            public void onSuccess(T t) {
                callback.onSuccess(t);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        };
    }

    private static RongIMClient.OperationCallback operation(final ImLocalResultbak<Boolean> callback) {
        // Unlike wrap, this always builds an adapter and checks for null inside it, since
        // OperationCallback's onSuccess carries no value; success is reported as onSuccess(true).
        return new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess(true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) callback.onError(errorCode);
            }
        };
    }
}
