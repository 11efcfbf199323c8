/*
 * Part of the server stand-in (see PieServer): the IM relay that the io.rong replacement
 * (io.rong.imlib.RongIMClient) talks to, plus the app endpoints user_chat_token and transport_api.
 * It hands out IM tokens for logged-in users, keeps one live session per user (a newer connect
 * kicks the older one), queues messages per user until that user's long-poll takes them, tracks
 * chat room members, group members and blacklists, and lets other server code push messages to a
 * user, a group or a chat room (sendPrivate/sendGroup/sendChatRoom) or hear what clients send to
 * the server's own IM account (listen).
 */
package stubserver;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class ImRelay {

    /** The server's own IM account (MessageProfile.getTargetId()): messages to it go to the listeners. */
    public static final String SERVER_ID = "pie_server";

    static final int NOT_LOGGED_IN = 99;
    static final int TOKEN_INCORRECT = 31004;
    static final int PARAMETER_ERROR = 33003;
    static final int REJECTED_BY_BLACKLIST = 405;
    static final int NOT_IN_CHATROOM = 23406;
    static final int NOT_IN_GROUP = 22406;
    static final long POLL_WAIT_MS = 20000;

    /** Hears a message a client sent (to anyone) with the object name it was registered for. */
    public interface Listener {
        void onMessage(String fromUserId, String conversationType, String targetId, String content);
    }

    private static final Object lock = new Object();
    private static final AtomicLong seq = new AtomicLong();
    private static final Map<String, String> userIdByImToken = new ConcurrentHashMap<>();
    private static final Map<String, String> imTokenByUserId = new ConcurrentHashMap<>();
    private static final Map<String, String> sessionByUserId = new ConcurrentHashMap<>();
    private static final Map<String, List<Map<String, Object>>> mailboxes = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> chatRooms = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> groups = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> blacklists = new ConcurrentHashMap<>();
    private static final Map<String, List<Listener>> listeners = new ConcurrentHashMap<>();

    private ImRelay() {
    }

    public static void install(PieServer server) {
        server.route("user_chat_token", ImRelay::chatToken);
        server.route("transport_api", ImRelay::transport);
        server.route("im/connect", ImRelay::connect);
        server.route("im/poll", ImRelay::poll);
        server.route("im/disconnect", ImRelay::disconnect);
        server.route("im/send", ImRelay::send);
        server.route("im/chatroom/join", r -> chatRoom(r, true));
        server.route("im/chatroom/quit", r -> chatRoom(r, false));
        server.route("im/chatroom/info", ImRelay::chatRoomInfo);
        server.route("im/blacklist", ImRelay::blacklist);
    }

    // ------------------------------------------------------------------ for other server code

    /** Pushes a private message from fromUserId to toUserId; content is a JSON string or an object serialised as one. */
    public static void sendPrivate(String fromUserId, String toUserId, String objectName, Object content) {
        deliver(toUserId, "PRIVATE", toUserId, fromUserId, objectName, json(content));
    }

    /** Pushes a message into a group conversation, to every member but the sender. */
    public static void sendGroup(String fromUserId, String groupId, String objectName, Object content) {
        for (String member : members(groups, groupId)) {
            if (!member.equals(fromUserId)) deliver(member, "GROUP", groupId, fromUserId, objectName, json(content));
        }
    }

    /** Pushes a message to every member of a chat room (a voice room), the sender included. */
    public static void sendChatRoom(String fromUserId, String roomId, String objectName, Object content) {
        for (String member : members(chatRooms, roomId)) {
            deliver(member, "CHATROOM", roomId, fromUserId, objectName, json(content));
        }
    }

    /** Pushes a message to every member of a chat room but the sender (who shows it already). */
    public static void sendChatRoomExcept(String fromUserId, String roomId, String objectName, Object content) {
        for (String member : members(chatRooms, roomId)) {
            if (!member.equals(fromUserId)) deliver(member, "CHATROOM", roomId, fromUserId, objectName, json(content));
        }
    }

    public static void joinGroup(String groupId, String userId) {
        groups.computeIfAbsent(groupId, k -> Collections.synchronizedSet(new LinkedHashSet<>())).add(userId);
    }

    public static void leaveGroup(String groupId, String userId) {
        Set<String> members = groups.get(groupId);
        if (members != null) members.remove(userId);
    }

    /** Puts the user in the chat room, as the client's own join does. */
    public static void joinChatRoom(String roomId, String userId) {
        chatRooms.computeIfAbsent(roomId, k -> Collections.synchronizedSet(new LinkedHashSet<>())).add(userId);
    }

    public static void quitChatRoom(String roomId, String userId) {
        Set<String> members = chatRooms.get(roomId);
        if (members != null) members.remove(userId);
    }

    /** The users now in the chat room, in the order they joined. */
    public static List<String> chatRoomMembers(String roomId) {
        return members(chatRooms, roomId);
    }

    /** Whether the user has a live IM session. */
    public static boolean isOnline(String userId) {
        return sessionByUserId.containsKey(userId);
    }

    public static void listen(String objectName, Listener listener) {
        listeners.computeIfAbsent(objectName, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    // ------------------------------------------------------------------ app endpoints

    /** The IM token of the logged-in user (one per user, handed out again on each ask). */
    private static Object chatToken(PieServer.Request request) {
        String userId = Sessions.userId(request.token());
        if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        return imTokenByUserId.computeIfAbsent(userId, id -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            userIdByImToken.put(token, id);
            return token;
        });
    }

    /** Relays content under objectName from the logged-in user to toUserId, as if sent over IM. */
    private static Object transport(PieServer.Request request) {
        String userId = Sessions.userId(request.token());
        if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        String to = request.param("toUserId");
        String objectName = request.param("objectName");
        if (to == null || objectName == null) return PieServer.Reply.error(PARAMETER_ERROR);
        Object sent = route(userId, "PRIVATE", to, objectName, request.param("content") == null ? "{}" : request.param("content"));
        // the app reads dataInfo as a string
        return sent instanceof PieServer.Reply ? sent : "";
    }

    // ------------------------------------------------------------------ relay endpoints

    private static String user(PieServer.Request request) {
        String token = request.param("imToken");
        return token == null ? null : userIdByImToken.get(token);
    }

    private static Object connect(PieServer.Request request) {
        String userId = user(request);
        if (userId == null) return PieServer.Reply.error(TOKEN_INCORRECT);
        String session = UUID.randomUUID().toString();
        synchronized (lock) {
            sessionByUserId.put(userId, session);
            lock.notifyAll();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", userId);
        data.put("session", session);
        return data;
    }

    /** Waits up to POLL_WAIT_MS for messages and takes them all; a replaced session is told it was kicked. */
    private static Object poll(PieServer.Request request) throws InterruptedException {
        String userId = user(request);
        if (userId == null) return PieServer.Reply.error(TOKEN_INCORRECT);
        String session = request.param("session");
        List<Map<String, Object>> mailbox = mailbox(userId);
        Map<String, Object> data = new LinkedHashMap<>();
        long until = System.currentTimeMillis() + POLL_WAIT_MS;
        synchronized (lock) {
            while (session != null && session.equals(sessionByUserId.get(userId)) && mailbox.isEmpty()) {
                long left = until - System.currentTimeMillis();
                if (left <= 0) break;
                lock.wait(left);
            }
            boolean current = session != null && session.equals(sessionByUserId.get(userId));
            List<Map<String, Object>> taken = new ArrayList<>();
            if (current) {
                taken.addAll(mailbox);
                mailbox.clear();
            }
            // kicked only when another connect replaced this session, not after a disconnect
            data.put("kicked", !current && sessionByUserId.containsKey(userId));
            data.put("messages", taken);
        }
        return data;
    }

    private static Object disconnect(PieServer.Request request) {
        String userId = user(request);
        if (userId == null) return PieServer.Reply.error(TOKEN_INCORRECT);
        synchronized (lock) {
            sessionByUserId.remove(userId, request.param("session"));
            lock.notifyAll();
        }
        return null;
    }

    private static Object send(PieServer.Request request) {
        String userId = user(request);
        if (userId == null) return PieServer.Reply.error(TOKEN_INCORRECT);
        String type = request.param("conversationType");
        String target = request.param("targetId");
        String objectName = request.param("objectName");
        String content = request.param("content");
        if (type == null || target == null || objectName == null || content == null) return PieServer.Reply.error(PARAMETER_ERROR);
        return route(userId, type, target, objectName, content);
    }

    /** Delivers a client's message by conversation type; answers {sentTime} or an error reply. */
    private static Object route(String from, String type, String target, String objectName, String content) {
        List<Listener> heard = listeners.get(objectName);
        if (heard != null) for (Listener l : heard) l.onMessage(from, type, target, content);
        switch (type) {
            case "PRIVATE":
                if (members(blacklists, target).contains(from)) return PieServer.Reply.error(REJECTED_BY_BLACKLIST);
                if (!SERVER_ID.equals(target)) deliver(target, type, target, from, objectName, content);
                break;
            case "GROUP":
                Set<String> members = groups.get(target);
                if (members != null && !members.contains(from)) return PieServer.Reply.error(NOT_IN_GROUP);
                for (String member : members(groups, target)) {
                    if (!member.equals(from)) deliver(member, type, target, from, objectName, content);
                }
                break;
            case "CHATROOM":
                if (!members(chatRooms, target).contains(from)) return PieServer.Reply.error(NOT_IN_CHATROOM);
                for (String member : members(chatRooms, target)) {
                    if (!member.equals(from)) deliver(member, type, target, from, objectName, content);
                }
                break;
            default:
                return PieServer.Reply.error(PARAMETER_ERROR);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sentTime", System.currentTimeMillis());
        return data;
    }

    private static Object chatRoom(PieServer.Request request, boolean join) {
        String userId = user(request);
        if (userId == null) return PieServer.Reply.error(TOKEN_INCORRECT);
        String roomId = request.param("roomId");
        if (roomId == null) return PieServer.Reply.error(PARAMETER_ERROR);
        if (join) joinChatRoom(roomId, userId);
        else quitChatRoom(roomId, userId);
        return null;
    }

    private static Object chatRoomInfo(PieServer.Request request) {
        if (user(request) == null) return PieServer.Reply.error(TOKEN_INCORRECT);
        List<String> members = members(chatRooms, request.param("roomId"));
        if ("RC_CHAT_ROOM_MEMBER_DESC".equals(request.param("order"))) Collections.reverse(members);
        int count = request.param("count") == null ? members.size() : Integer.parseInt(request.param("count"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", members.size());
        data.put("members", members.subList(0, Math.min(Math.max(count, 0), members.size())));
        return data;
    }

    private static Object blacklist(PieServer.Request request) {
        String userId = user(request);
        if (userId == null) return PieServer.Reply.error(TOKEN_INCORRECT);
        Set<String> list = blacklists.computeIfAbsent(userId, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
        String other = request.param("userId");
        String op = String.valueOf(request.param("op"));
        if (!op.equals("list") && other == null) return PieServer.Reply.error(PARAMETER_ERROR);
        if (op.equals("add")) list.add(other);
        else if (op.equals("remove")) list.remove(other);
        else if (!op.equals("list")) return PieServer.Reply.error(PARAMETER_ERROR);
        return members(blacklists, userId);
    }

    // ------------------------------------------------------------------ helpers

    private static void deliver(String toUserId, String type, String targetId, String from, String objectName, String content) {
        Map<String, Object> wire = new LinkedHashMap<>();
        wire.put("seq", seq.incrementAndGet());
        wire.put("conversationType", type);
        wire.put("targetId", targetId);
        wire.put("senderUserId", from);
        wire.put("objectName", objectName);
        wire.put("content", content);
        wire.put("sentTime", System.currentTimeMillis());
        synchronized (lock) {
            mailbox(toUserId).add(wire);
            lock.notifyAll();
        }
    }

    private static List<Map<String, Object>> mailbox(String userId) {
        return mailboxes.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private static List<String> members(Map<String, Set<String>> map, String key) {
        Set<String> set = key == null ? null : map.get(key);
        if (set == null) return new ArrayList<>();
        synchronized (set) {
            return new ArrayList<>(set);
        }
    }

    private static String json(Object content) {
        return content instanceof String ? (String) content : JSON.toJSONString(content);
    }
}
