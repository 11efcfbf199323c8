/*
 * Replacement (written from the app's calls) for the IM client. It talks HTTP to the IM relay of
 * the server stand-in (stubserver.ImRelay) at the Java system property "pie.server" (default
 * http://127.0.0.1:8360); the hosts handed to setServerInfo/setStatisticDomain are ignored.
 * connect() trades the IM token for the user id and starts a long-poll loop that hands each
 * incoming message, decoded into its registered MessageContent class, to the receive listener.
 * Local history, unread flags and notification settings are kept in memory per user.
 * Callbacks and listeners run on the main looper.
 */
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        NETWORK_UNAVAILABLE(30001, "network unavailable"),
        NOT_CONNECTED(30002, "not connected"),
        TOKEN_INCORRECT(31004, "token incorrect"),
        PARAMETER_ERROR(33003, "parameter error"),
        MESSAGE_NOT_FOUND(33004, "message not found"),
        REJECTED_BY_BLACKLIST(405, "rejected by blacklist"),
        NOT_IN_CHATROOM(23406, "not in chat room"),
        NOT_IN_GROUP(22406, "not in group");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Only the nine codes listed here exist in this stub, so any other code the relay returns
         * becomes UNKNOWN. The real client's ErrorCode enum lists many more codes.
         */
        public static ErrorCode valueOf(int value) {
            for (ErrorCode code : values()) if (code.value == value) return code;
            return UNKNOWN;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT, CONN_USER_BLOCKED
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages of the same batch are still to come. */
        boolean onReceived(Message message, int left);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public abstract static class GetBlacklistCallback extends ResultCallback<String[]> {
    }

    public enum BlacklistStatus { IN_BLACK_LIST, NOT_IN_BLACK_LIST }

    /** A relay answer with a code other than 0. */
    private static final class RelayException extends Exception {
        final ErrorCode code;

        RelayException(int code) {
            super("relay code " + code);
            this.code = ErrorCode.valueOf(code);
        }
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> types = new ConcurrentHashMap<>();

    static {
        types.put("RC:VcMsg", io.rong.message.VoiceMessage.class); // the client's own type: known without registering
    }
    private static final ExecutorService io = Executors.newSingleThreadExecutor(r -> daemon(r, "rong-io"));
    private static final AtomicInteger ids = new AtomicInteger();
    /** Stored messages per user id, oldest first. */
    private static final Map<String, List<Message>> stores = new ConcurrentHashMap<>();
    private static final Map<String, Conversation.ConversationNotificationStatus> notification = new ConcurrentHashMap<>();

    private static Context context;
    private static Handler main;
    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;

    private static volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private static volatile String imToken;
    private static volatile String userId;
    private static volatile String session;

    private RongIMClient() {
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    // ------------------------------------------------------------------ setup

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** The hosts of the real service are not used: the relay is found through "pie.server". */
    public static void setServerInfo(String naviServer, String fileServer) {
    }

    public static void setStatisticDomain(String domain) {
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** Maps the class's MessageTag object name to it, so incoming bodies of that name decode into it. */
    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) throw new AnnotationNotFoundException(type.getName() + " has no MessageTag");
        types.put(tag.value(), type);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    static String relayUrl() {
        String base = System.getProperty("pie.server", "http://127.0.0.1:8360");
        return base.endsWith("/") ? base : base + "/";
    }

    // ------------------------------------------------------------------ connection

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        if (session != null) INSTANCE.disconnect();
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        io.execute(() -> {
            try {
                JSONObject data = (JSONObject) call("im/connect", 10000, "imToken", token);
                imToken = token;
                userId = data.getString("userId");
                session = data.getString("session");
                setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                final String uid = userId;
                final String mySession = session;
                daemon(() -> poll(mySession), "rong-poll").start();
                post(() -> { if (callback != null) callback.onSuccess(uid); });
            } catch (RelayException e) {
                setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                post(() -> {
                    if (callback == null) return;
                    if (e.code == ErrorCode.TOKEN_INCORRECT) callback.onTokenIncorrect();
                    else callback.onError(e.code);
                });
            } catch (Exception e) {
                setStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                post(() -> { if (callback != null) callback.onError(ErrorCode.NETWORK_UNAVAILABLE); });
            }
        });
        return INSTANCE;
    }

    /** Stops receiving; the user stays known so local history keeps working. */
    public void disconnect() {
        final String old = session;
        final String token = imToken;
        session = null;
        if (old != null) io.execute(() -> {
            try {
                call("im/disconnect", 5000, "imToken", token, "session", old);
            } catch (Exception ignored) {
                // the relay drops the session by itself once it is replaced or the server stops
            }
        });
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void logout() {
        disconnect();
        imToken = null;
        userId = null;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    private static void setStatus(ConnectionStatusListener.ConnectionStatus next) {
        if (status == next) return;
        status = next;
        post(() -> { if (statusListener != null) statusListener.onChanged(next); });
    }

    private static void poll(String mySession) {
        while (mySession.equals(session)) {
            try {
                JSONObject data = (JSONObject) call("im/poll", 40000, "imToken", imToken, "session", mySession);
                if (!mySession.equals(session)) return;
                if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                if (data.optBoolean("kicked")) {
                    session = null;
                    setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
                    return;
                }
                JSONArray list = data.getJSONArray("messages");
                final List<Message> batch = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    Message message;
                    try {
                        message = received(list.getJSONObject(i));
                    } catch (ReflectiveOperationException | org.json.JSONException | RuntimeException e) {
                        continue; // a body its class cannot decode is dropped, like an unregistered one
                    }
                    if (message != null) batch.add(message);
                }
                if (!batch.isEmpty()) post(() -> {
                    for (int i = 0; i < batch.size(); i++) {
                        if (receiveListener != null) receiveListener.onReceived(batch.get(i), batch.size() - 1 - i);
                    }
                });
            } catch (RelayException e) {
                session = null;
                setStatus(e.code == ErrorCode.TOKEN_INCORRECT
                        ? ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT
                        : ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                return;
            } catch (Exception e) {
                if (!mySession.equals(session)) return;
                setStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    /** Decodes one relayed message; null for an object name no class was registered for. */
    private static Message received(JSONObject wire) throws ReflectiveOperationException, org.json.JSONException {
        Class<? extends MessageContent> type = types.get(wire.getString("objectName"));
        if (type == null) return null;
        MessageContent content = type.getConstructor(byte[].class)
                .newInstance((Object) wire.getString("content").getBytes(StandardCharsets.UTF_8));
        Message message = new Message();
        message.setConversationType(Conversation.ConversationType.valueOf(wire.getString("conversationType")));
        message.setSenderUserId(wire.getString("senderUserId"));
        // a private message belongs to the conversation with its sender
        message.setTargetId(message.getConversationType() == Conversation.ConversationType.PRIVATE
                ? message.getSenderUserId() : wire.getString("targetId"));
        message.setObjectName(wire.getString("objectName"));
        message.setContent(content);
        message.setSentTime(wire.getLong("sentTime"));
        message.setReceivedTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENT);
        message.setMessageId(ids.incrementAndGet());
        if ((flag(type) & MessageTag.ISPERSISTED) != 0) store().add(message);
        return message;
    }

    // ------------------------------------------------------------------ sending

    public void sendMessage(final Message message, final String pushContent, final String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        MessageTag tag = message.getContent() == null ? null : message.getContent().getClass().getAnnotation(MessageTag.class);
        if (tag == null || message.getTargetId() == null || message.getConversationType() == null) {
            post(() -> { if (callback != null) callback.onError(message, ErrorCode.PARAMETER_ERROR); });
            return;
        }
        message.setObjectName(tag.value());
        message.setSenderUserId(userId);
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENDING);
        message.getReceivedStatus().setRead();
        if (message.getMessageId() == 0) message.setMessageId(ids.incrementAndGet());
        if ((tag.flag() & MessageTag.ISPERSISTED) != 0 && find(message.getMessageId()) == null) store().add(message);
        post(() -> { if (callback != null) callback.onAttached(message); });
        final String token = imToken;
        io.execute(() -> {
            ErrorCode error;
            try {
                if (token == null || session == null) throw new RelayException(ErrorCode.NOT_CONNECTED.getValue());
                JSONObject data = (JSONObject) call("im/send", 10000, "imToken", token,
                        "conversationType", message.getConversationType().name(), "targetId", message.getTargetId(),
                        "objectName", tag.value(), "content", new String(message.getContent().encode(), StandardCharsets.UTF_8),
                        "pushContent", pushContent, "pushData", pushData);
                message.setSentTime(data.getLong("sentTime"));
                message.setSentStatus(Message.SentStatus.SENT);
                post(() -> { if (callback != null) callback.onSuccess(message); });
                return;
            } catch (RelayException e) {
                error = e.code;
            } catch (Exception e) {
                error = ErrorCode.NETWORK_UNAVAILABLE;
            }
            message.setSentStatus(Message.SentStatus.FAILED);
            final ErrorCode code = error;
            post(() -> { if (callback != null) callback.onError(message, code); });
        });
    }

    // ------------------------------------------------------------------ local history

    /** Stores a message of the current user without sending it. */
    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        message.setObjectName(tag == null ? null : tag.value());
        message.setSenderUserId(userId);
        message.setSentStatus(sentStatus);
        message.setSentTime(sentTime);
        message.getReceivedStatus().setRead();
        message.setMessageId(ids.incrementAndGet());
        store().add(message);
        succeed(callback, message);
    }

    /** Up to count stored messages of the conversation older than oldestMessageId (-1: newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> page = new ArrayList<>();
        List<Message> store = store();
        synchronized (store) {
            for (int i = store.size() - 1; i >= 0 && page.size() < count; i--) {
                Message m = store.get(i);
                if (in(m, type, targetId) && (oldestMessageId < 0 || m.getMessageId() < oldestMessageId)) page.add(m);
            }
        }
        succeed(callback, page);
    }

    public void getMessage(int messageId, ResultCallback<Message> callback) {
        Message message = find(messageId);
        if (message == null) fail(callback, ErrorCode.MESSAGE_NOT_FOUND);
        else succeed(callback, message);
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus sentStatus, ResultCallback<Boolean> callback) {
        Message message = find(messageId);
        if (message != null) message.setSentStatus(sentStatus);
        succeed(callback, message != null);
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus, ResultCallback<Boolean> callback) {
        Message message = find(messageId);
        if (message != null) message.setReceivedStatus(receivedStatus);
        succeed(callback, message != null);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        List<Message> store = store();
        synchronized (store) {
            for (Iterator<Message> it = store.iterator(); it.hasNext(); ) {
                int id = it.next().getMessageId();
                for (int wanted : messageIds) if (id == wanted) it.remove();
            }
        }
        succeed(callback, true);
    }

    /** Deletes every stored message of the conversation. */
    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        List<Message> store = store();
        synchronized (store) {
            store.removeIf(m -> in(m, type, targetId));
        }
        succeed(callback, true);
    }

    /** Drops the conversation from the list: its unread count goes with it. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        clearMessagesUnreadStatus(type, targetId, null);
        succeed(callback, true);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        List<Message> store = store();
        synchronized (store) {
            for (Message m : store) if (in(m, type, targetId)) m.getReceivedStatus().setRead();
        }
        succeed(callback, true);
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        succeed(callback, unread(type, targetId));
    }

    /** Unread messages over all conversations of the given kinds. */
    public void getTotalUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... kinds) {
        int total = 0;
        for (Conversation.ConversationType type : kinds) total += unread(type, null);
        succeed(callback, total);
    }

    private static int unread(Conversation.ConversationType type, String targetId) {
        int count = 0;
        List<Message> store = store();
        synchronized (store) {
            for (Message m : store) {
                if (m.getConversationType() == type && (targetId == null || targetId.equals(m.getTargetId()))
                        && !m.getReceivedStatus().isRead() && m.getContent() != null
                        && (flag(m.getContent().getClass()) & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) count++;
            }
        }
        return count;
    }

    // ------------------------------------------------------------------ notification settings

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus value = notification.get(key(type, targetId));
        succeed(callback, value == null ? Conversation.ConversationNotificationStatus.NOTIFY : value);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus value,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        notification.put(key(type, targetId), value);
        succeed(callback, value);
    }

    // ------------------------------------------------------------------ chat rooms

    public void joinExistChatRoom(final String roomId, int defMessageCount, final OperationCallback callback) {
        // This stub never sends defMessageCount to the relay and delivers no messages on joining.
        // The real client fetches that many recent messages of the room after a successful join.
        operation(callback, "im/chatroom/join", "roomId", roomId);
    }

    public void quitChatRoom(final String roomId, final OperationCallback callback) {
        operation(callback, "im/chatroom/quit", "roomId", roomId);
    }

    public void getChatRoomInfo(final String roomId, final int count, final ChatRoomInfo.ChatRoomMemberOrder order,
                                final ResultCallback<ChatRoomInfo> callback) {
        final String token = imToken;
        io.execute(() -> {
            try {
                JSONObject data = (JSONObject) call("im/chatroom/info", 10000, "imToken", token, "roomId", roomId,
                        "count", String.valueOf(count), "order", order == null ? null : order.name());
                JSONArray members = data.getJSONArray("members");
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < members.length(); i++) ids.add(members.getString(i));
                succeed(callback, new ChatRoomInfo(ids));
            } catch (RelayException e) {
                fail(callback, e.code);
            } catch (Exception e) {
                fail(callback, ErrorCode.NETWORK_UNAVAILABLE);
            }
        });
    }

    // ------------------------------------------------------------------ blacklist (kept by the relay)

    public void addToBlacklist(String uid, OperationCallback callback) {
        operation(callback, "im/blacklist", "op", "add", "userId", uid);
    }

    public void removeFromBlacklist(String uid, OperationCallback callback) {
        operation(callback, "im/blacklist", "op", "remove", "userId", uid);
    }

    public void getBlacklistStatus(final String uid, final ResultCallback<BlacklistStatus> callback) {
        final String token = imToken;
        io.execute(() -> {
            try {
                JSONArray list = (JSONArray) call("im/blacklist", 10000, "imToken", token, "op", "list");
                boolean in = false;
                for (int i = 0; i < list.length(); i++) in |= list.getString(i).equals(uid);
                succeed(callback, in ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST);
            } catch (RelayException e) {
                fail(callback, e.code);
            } catch (Exception e) {
                fail(callback, ErrorCode.NETWORK_UNAVAILABLE);
            }
        });
    }

    public void getBlacklist(final GetBlacklistCallback callback) {
        final String token = imToken;
        io.execute(() -> {
            try {
                JSONArray list = (JSONArray) call("im/blacklist", 10000, "imToken", token, "op", "list");
                String[] ids = new String[list.length()];
                for (int i = 0; i < ids.length; i++) ids[i] = list.getString(i);
                succeed(callback, ids);
            } catch (RelayException e) {
                fail(callback, e.code);
            } catch (Exception e) {
                fail(callback, ErrorCode.NETWORK_UNAVAILABLE);
            }
        });
    }

    // ------------------------------------------------------------------ helpers

    private static void operation(final OperationCallback callback, final String path, final String... params) {
        final String token = imToken;
        io.execute(() -> {
            ErrorCode error;
            try {
                String[] all = new String[params.length + 2];
                all[0] = "imToken";
                all[1] = token;
                System.arraycopy(params, 0, all, 2, params.length);
                call(path, 10000, all);
                post(() -> { if (callback != null) callback.onSuccess(); });
                return;
            } catch (RelayException e) {
                error = e.code;
            } catch (Exception e) {
                error = ErrorCode.NETWORK_UNAVAILABLE;
            }
            final ErrorCode code = error;
            post(() -> { if (callback != null) callback.onError(code); });
        });
    }

    private static <T> void succeed(final ResultCallback<T> callback, final T value) {
        if (callback != null) post(() -> callback.onSuccess(value));
    }

    private static void fail(final ResultCallback<?> callback, final ErrorCode code) {
        if (callback != null) post(() -> callback.onError(code));
    }

    private static void post(Runnable r) {
        if (main == null) main = new Handler(Looper.getMainLooper());
        main.post(r);
    }

    private static int flag(Class<?> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.NONE : tag.flag();
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return userId + "/" + type + "/" + targetId;
    }

    private static boolean in(Message m, Conversation.ConversationType type, String targetId) {
        return m.getConversationType() == type && targetId != null && targetId.equals(m.getTargetId());
    }

    private static List<Message> store() {
        String owner = userId == null ? "" : userId;
        return stores.computeIfAbsent(owner, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    private static Message find(int messageId) {
        List<Message> store = store();
        synchronized (store) {
            for (Message m : store) if (m.getMessageId() == messageId) return m;
        }
        return null;
    }

    /** POSTs the name/value pairs as a form to the relay; returns dataInfo or throws on a non-zero code. */
    private static Object call(String path, int timeoutMs, String... params) throws IOException, RelayException, org.json.JSONException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] == null) continue;
            if (form.length() > 0) form.append('&');
            form.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(relayUrl() + path).openConnection();
        try {
            http.setConnectTimeout(5000);
            http.setReadTimeout(timeoutMs);
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (http.getResponseCode() != 200) throw new IOException("relay answered " + http.getResponseCode());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = http.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) body.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            int code = json.getInt("code");
            if (code != 0) throw new RelayException(code);
            return json.opt("dataInfo");
        } finally {
            http.disconnect();
        }
    }
}
