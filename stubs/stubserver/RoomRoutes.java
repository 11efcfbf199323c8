/*
 * Part of the server stand-in (see PieServer): the voice room endpoints. Rooms live in memory with
 * their seats (index -> user), closed mics, members, admins, chat bans, mic applicants and the
 * allow-apply switch; each change goes to the room's IM chat room through ImRelay as the app's
 * message types (PIE:GroupJoin, PIE:GroupConnectUpdate, PIE:AudioMicUpdate, PIE:GroupAdmin …).
 * Names and pictures of users are the ones the app sends along (extern) or the room heard before.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class RoomRoutes {

    static final int NOT_LOGGED_IN = 99;
    static final int PARAMETER_ERROR = 33003;
    static final int NO_ROOM = 27000003;
    static final int WRONG_PASSWORD = 27000006;
    static final int ROOM_EXISTS = 27000031;
    static final int NOT_ALLOWED = 27000010;
    static final int SEAT_TAKEN = 27000013;
    // (27000012 is "already on a seat" to MicPresenter, which takes it as done)
    static final int MUTED = 27000007;
    static final int CHEST_LIMIT = 27000070;
    static final int NO_BALANCE = 8000002;
    static final int CHESTS_A_DAY = 5;
    static final long CHEST_INTERVAL_MS = 5 * 60 * 1000;
    static final int SEATS = 9; // seats 1 (the host's) to 8
    /** The seat that only the host takes, and the KTV sing seat. */
    static final int HOST_SEAT = 1;
    static final int SING_SEAT = 5;

    static final class Room {
        final String id;
        final String hostId;
        String name;
        String type;
        String pic;
        String tags;
        String cipher;
        String notice = "";
        boolean applyOpen = true;
        final Map<Integer, String> seats = new TreeMap<>();
        final Set<String> closedMics = new LinkedHashSet<>();
        final Set<String> members = new LinkedHashSet<>();
        final Set<String> admins = new LinkedHashSet<>();
        final Set<String> banned = new LinkedHashSet<>();
        final Set<String> applicants = new LinkedHashSet<>();

        Room(String id, String hostId) {
            this.id = id;
            this.hostId = hostId;
        }

        Integer seatOf(String userId) {
            for (Map.Entry<Integer, String> seat : seats.entrySet()) if (seat.getValue().equals(userId)) return seat.getKey();
            return null;
        }
    }

    private static final AtomicLong ids = new AtomicLong(100000);
    static final Map<String, Room> rooms = new ConcurrentHashMap<>();
    /** Chest opens per user: the day (yyyyDDD) and count, the last open time; and the sugar each holds (won from chests, less what was sent). */
    static final Map<String, long[]> chests = new ConcurrentHashMap<>();
    static final Map<String, Double> chestSugar = new ConcurrentHashMap<>();
    private static final java.util.Random random = new java.util.Random();
    /** Gifts sent in rooms: {hostId, senderId, "send_diamond" | "send_sugar", amount, time}. */
    public static final List<Object[]> sends = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Each user's name, picture and sex as last sent by the app. */
    static final Map<String, Map<String, Object>> profiles = new ConcurrentHashMap<>();

    /** Each room's recorded programs, in order (recordings are the server's own work, no app call makes them). */
    public static final Map<String, List<Map<String, Object>>> records = new ConcurrentHashMap<>();

    private RoomRoutes() {
    }

    /** Adds a recorded program of seconds length at voiceUrl to the room's list. */
    public static void addRecord(String roomId, String name, String voiceUrl, long seconds) {
        List<Map<String, Object>> list = records.computeIfAbsent(roomId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        list.add(map("itemId", String.valueOf(ids.incrementAndGet()), "recordId", roomId, "recordItemName", name,
                "recordItemOrder", String.valueOf(list.size() + 1), "recordItemState", "1", "voiceUrl", voiceUrl,
                "timeLength", seconds, "playCount", 0, "createTime", System.currentTimeMillis(), "updateTime", System.currentTimeMillis()));
    }

    /** A page (index, length) of the room's recorded programs. */
    static Object recordItems(PieServer.Request request) {
        List<Map<String, Object>> all = records.getOrDefault(String.valueOf(request.param("audio_id")), new ArrayList<>());
        int index = Math.max(0, toInt(request.param("index")));
        int length = request.param("length") == null ? all.size() : Math.max(0, toInt(request.param("length")));
        return map("list", new ArrayList<>(all.subList(Math.min(index, all.size()), Math.min(all.size(), index + length))), "total", all.size());
    }

    static void install(PieServer server) {
        server.route("audio_type_v2", r -> Arrays.asList("1", "2", "3"));
        server.route("audio_add_v2", RoomRoutes::create);
        server.route("audio_info/%s", RoomRoutes::info);
        server.route("audio_room_join_v2", RoomRoutes::join);
        server.route("audio_room_out", RoomRoutes::out);
        server.route("audio_room_destory", RoomRoutes::destroy);
        server.route("audio_room_up", RoomRoutes::up);
        server.route("audio_room_down", RoomRoutes::down);
        server.route("audio_users/%s", RoomRoutes::users);
        server.route("audio_users_audio/%s", RoomRoutes::seatUsers);
        server.route("audio_users_apply_list", RoomRoutes::applyList);
        server.route("audio_user_apply_mic", r -> apply(r, true));
        server.route("cancel_apply_mic", r -> apply(r, false));
        server.route("applymicstate", r -> withRoom(r, (room, me) -> room.applyOpen ? "1" : "0"));
        server.route("agree_user_mic_apply", RoomRoutes::agree);
        server.route("audio_sw_apply_mic", RoomRoutes::applySwitch);
        server.route("audio_invite_connect", RoomRoutes::inviteConnect);
        server.route("audio_mic_open", r -> mic(r, true, false));
        server.route("audio_mic_close", r -> mic(r, false, false));
        server.route("audio_admin_mic_open", r -> mic(r, true, true));
        server.route("audio_admin_mic_close", r -> mic(r, false, true));
        server.route("audio_room_message", RoomRoutes::message);
        server.route("list_audio_admins", RoomRoutes::admins);
        server.route("audio_room_admin", r -> admin(r, true));
        server.route("audio_room_unadmin", r -> admin(r, false));
        server.route("audio_room_ban_mute", r -> ban(r, true));
        server.route("audio_room_unban_unmute", r -> ban(r, false));
        server.route("audio_kick_audio", RoomRoutes::kick);
        server.route("audio_notice", RoomRoutes::notice);
        server.route("audio_invite", RoomRoutes::invite);
        server.route("audio_user/%s/%s", RoomRoutes::userCard);
        server.route("audio_room_gift", r -> gift(r, false));
        server.route("audio_room_gift_to_many", r -> gift(r, true));
        server.route("audio_room_sugar_to_many", r -> gift(r, true));
        server.route("room_rank", RoomRoutes::rank);
        // the share link base: a shared link names what it shares in its query
        server.route("group_share_v2", r -> "");
        server.route("room_user_sendcount", RoomRoutes::sendCount);
        server.route("audio_room_dice", RoomRoutes::dice);
        server.route("audio_box_status", r -> withRoom(r, (room, me) -> chestsToday(me) < CHESTS_A_DAY));
        server.route("audio_open_box", RoomRoutes::openChest);
    }

    // ------------------------------------------------------------------ create, info, join, leave

    private static Object create(PieServer.Request request) {
        String me = Sessions.userId(request.token());
        if (me == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        if (empty(request.param("audio_name")) || empty(request.param("audio_type"))) return PieServer.Reply.error(PARAMETER_ERROR);
        for (Room room : rooms.values()) {
            if (room.hostId.equals(me)) return PieServer.Reply.of(ROOM_EXISTS, JSON.toJSONString(map("audioId", room.id)));
        }
        Room room = new Room(String.valueOf(ids.incrementAndGet()), me);
        room.name = request.param("audio_name");
        room.type = request.param("audio_type");
        room.pic = request.param("audio_pic");
        room.tags = request.param("tags");
        room.cipher = empty(request.param("cipher")) ? null : request.param("cipher");
        rooms.put(room.id, room);
        // the app parses dataInfo as a JSON string
        return JSON.toJSONString(map("audioId", room.id));
    }

    private static Object info(PieServer.Request request) {
        if (Sessions.userId(request.token()) == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        Room room = request.pathArgs.isEmpty() ? null : rooms.get(request.pathArgs.get(0));
        if (room == null) return PieServer.Reply.error(NO_ROOM);
        synchronized (room) {
            Map<String, Object> host = profile(room.hostId);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("audioId", room.id);
            info.put("audioName", room.name);
            // the description is the one text the create screen sends (audio_name): its edit (loadSelfRoomInfo) reads audioDesc back into it
            info.put("audioDesc", room.name);
            info.put("audioType", room.type);
            info.put("audioPic", room.pic);
            info.put("audioNotice", room.notice);
            info.put("tags", empty(room.tags) ? new ArrayList<>() : Arrays.asList(room.tags.split(",")));
            info.put("userId", room.hostId);
            info.put("nickName", host.get("nickName"));
            info.put("headPic", host.get("headPic"));
            info.put("sex", host.get("sex"));
            info.put("online", room.members.contains(room.hostId) ? 1 : 0);
            info.put("audioNum", room.members.size());
            info.put("cipher", room.cipher == null ? "" : room.cipher);
            info.put("customerSdk", 2);
            info.put("maxAdminUser", 5);
            info.put("audioMickBanFlag", "1");
            info.put("audioSongMicOpenFlag", "1");
            return info;
        }
    }

    private static Object join(PieServer.Request request) {
        return withRoom(request, (room, me) -> {
            if (room.cipher != null && !me.equals(room.hostId) && !room.cipher.equals(request.param("cipher"))) {
                return PieServer.Reply.error(WRONG_PASSWORD);
            }
            boolean fresh = room.members.add(me);
            if (fresh) {
                Map<String, Object> p = profile(me);
                Map<String, Object> user = map("nickName", p.get("nickName"), "sex", p.get("sex"), "headPic", p.get("headPic"));
                ImRelay.sendChatRoom(me, room.id, "PIE:GroupJoin", map("userId", toInt(me), "groupId", room.id, "groupType", "2",
                        "online", room.members.size(), "userInfo", map("init", "true", "user", user)));
            }
            // the host takes the host seat on entering their own room
            if (me.equals(room.hostId) && !room.seats.containsKey(HOST_SEAT)) seat(room, me, HOST_SEAT, null);
            return "";
        });
    }

    private static Object out(PieServer.Request request) {
        return withRoom(request, (room, me) -> {
            leave(room, me);
            return "";
        });
    }

    static void leave(Room room, String userId) {
        Integer seat = room.seatOf(userId);
        if (seat != null) unseat(room, userId, seat, null);
        room.applicants.remove(userId);
        if (room.members.remove(userId)) {
            ImRelay.sendChatRoom(userId, room.id, "PIE:GroupLeave", map("groupType", "2", "groupId", room.id,
                    "online", room.members.size(), "userId", userId, "time", System.currentTimeMillis()));
        }
    }

    private static Object destroy(PieServer.Request request) {
        return withRoom(request, (room, me) -> {
            if (!me.equals(room.hostId)) return PieServer.Reply.error(NOT_ALLOWED);
            rooms.remove(room.id);
            ImRelay.sendChatRoom(me, room.id, "PIE:GroupDestory", map("groupType", 2, "groupId", room.id));
            return "";
        });
    }

    // ------------------------------------------------------------------ seats

    /** Takes a seat; dataInfo is the seat index (MicPresenter parses it). */
    private static Object up(PieServer.Request request) {
        return withRoom(request, (room, me) -> {
            int index = toInt(request.param("audio_index"));
            if (index < 1 || index >= SEATS) return PieServer.Reply.error(PARAMETER_ERROR);
            if (index == HOST_SEAT && !me.equals(room.hostId)) return PieServer.Reply.error(NOT_ALLOWED);
            if (room.seats.containsKey(index) && !me.equals(room.seats.get(index))) return PieServer.Reply.error(SEAT_TAKEN);
            if (room.banned.contains(me)) return PieServer.Reply.error(MUTED);
            remember(me, request.param("extern"), "userName", "pic");
            Integer old = room.seatOf(me);
            if (old != null && old != index) unseat(room, me, old, me);
            seat(room, me, index, me);
            return String.valueOf(index);
        });
    }

    private static Object down(PieServer.Request request) {
        return withRoom(request, (room, me) -> {
            Integer seat = room.seatOf(me);
            if (seat != null) unseat(room, me, seat, me);
            return "";
        });
    }

    /** Puts the user on the seat and tells the room (all but `except`, who shows it already). */
    static void seat(Room room, String userId, int index, String except) {
        room.seats.put(index, userId);
        room.applicants.remove(userId);
        room.closedMics.remove(userId);
        Map<String, Object> p = profile(userId);
        Map<String, Object> update = map("fromUserId", userId, "state", 0, "groupType", 2, "groupId", room.id, "index", index,
                "connectTime", System.currentTimeMillis(), "extern", map("pic", p.get("headPic"), "sex", p.get("sex"), "userName", p.get("nickName")));
        if (except == null) ImRelay.sendChatRoom(userId, room.id, "PIE:GroupConnectUpdate", update);
        else ImRelay.sendChatRoomExcept(except, room.id, "PIE:GroupConnectUpdate", update);
    }

    static void unseat(Room room, String userId, int index, String except) {
        room.seats.remove(index);
        room.closedMics.remove(userId);
        Map<String, Object> update = map("fromUserId", userId, "state", 1, "groupType", 2, "groupId", room.id, "index", index);
        if (except == null) ImRelay.sendChatRoom(userId, room.id, "PIE:GroupConnectUpdate", update);
        else ImRelay.sendChatRoomExcept(except, room.id, "PIE:GroupConnectUpdate", update);
    }

    private static Object seatUsers(PieServer.Request request) {
        if (Sessions.userId(request.token()) == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        Room room = request.pathArgs.isEmpty() ? null : rooms.get(request.pathArgs.get(0));
        if (room == null) return PieServer.Reply.error(NO_ROOM);
        synchronized (room) {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, String> seat : room.seats.entrySet()) list.add(roomUser(room, seat.getValue()));
            return map("total", list.size(), "length", list.size(), "index", 0, "list", list);
        }
    }

    /** The room's members page by page (index, length), seated users first. */
    private static Object users(PieServer.Request request) {
        if (Sessions.userId(request.token()) == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        Room room = request.pathArgs.isEmpty() ? null : rooms.get(request.pathArgs.get(0));
        if (room == null) return PieServer.Reply.error(NO_ROOM);
        synchronized (room) {
            List<String> ordered = new ArrayList<>(room.seats.values());
            for (String member : room.members) if (!ordered.contains(member)) ordered.add(member);
            int index = Math.max(0, toInt(request.param("index")));
            int length = request.param("length") == null ? ordered.size() : Math.max(0, toInt(request.param("length")));
            List<Object> list = new ArrayList<>();
            for (int i = index; i < Math.min(ordered.size(), index + length); i++) list.add(roomUser(room, ordered.get(i)));
            return map("total", ordered.size(), "length", list.size(), "index", index, "list", list);
        }
    }

    static Map<String, Object> roomUser(Room room, String userId) {
        Map<String, Object> p = profile(userId);
        Integer seat = room.seatOf(userId);
        Map<String, Object> user = map("userId", userId, "nickName", p.get("nickName"), "headPic", p.get("headPic"), "sex", p.get("sex"),
                "birthday", p.get("birthday"), "audioId", toInt(room.id), "isAdmin", room.admins.contains(userId) ? 1 : 0);
        user.put("audioIndex", seat == null ? 0 : seat);
        // 0 = the mic on the seat is closed
        user.put("audioIndexState", room.closedMics.contains(userId) || room.banned.contains(userId) ? 0 : 1);
        return user;
    }

    // ------------------------------------------------------------------ applying for a seat

    private static Object apply(PieServer.Request request, boolean apply) {
        return withRoom(request, (room, me) -> {
            if (apply) {
                if (!room.applyOpen && !room.admins.contains(me)) return PieServer.Reply.error(NOT_ALLOWED);
                if (room.banned.contains(me)) return PieServer.Reply.error(MUTED);
                room.applicants.add(me);
            } else {
                room.applicants.remove(me);
            }
            return "";
        });
    }

    private static Object applyList(PieServer.Request request) {
        return withRoom(request, (room, me) -> {
            List<Object> list = new ArrayList<>();
            for (String userId : room.applicants) {
                Map<String, Object> p = profile(userId);
                list.add(map("userId", userId, "audioId", room.id, "nickName", p.get("nickName"), "sex", p.get("sex"),
                        "birthday", p.get("birthday"), "headPic", p.get("headPic")));
            }
            return map("list", list);
        });
    }

    /** The host (or an admin) seats an applicant on the first free seat. */
    private static Object agree(PieServer.Request request) {
        return withRoom(request, (room, me) -> {
            if (!canManage(room, me)) return PieServer.Reply.error(NOT_ALLOWED);
            String userId = request.param("user_id");
            if (userId == null || !room.applicants.contains(userId)) return PieServer.Reply.error(PARAMETER_ERROR);
            int index = freeSeat(room);
            if (index < 0) return PieServer.Reply.error(SEAT_TAKEN);
            room.applicants.remove(userId);
            room.seats.put(index, userId);
            room.closedMics.remove(userId);
            Map<String, Object> p = profile(userId);
            ImRelay.sendChatRoom(me, room.id, "PIE:Audio_radio_agree_up", map("groupType", 2, "userId", userId,
                    "connectTime", System.currentTimeMillis(), "groupId", room.id, "state", 0, "index", index,
                    "extobj", map("sex", p.get("sex"), "headPic", p.get("headPic"), "nickName", p.get("nickName"))));
            return "";
        });
    }

    static int freeSeat(Room room) {
        for (int i = HOST_SEAT + 1; i < SEATS; i++) if (i != SING_SEAT && !room.seats.containsKey(i)) return i;
        return -1;
    }

    private static Object applySwitch(PieServer.Request request) {
        return withRoom(request, (room, me) -> {
            if (!canManage(room, me)) return PieServer.Reply.error(NOT_ALLOWED);
            room.applyOpen = "1".equals(request.param("sw"));
            ImRelay.sendChatRoom(me, room.id, "PIE:GroupAllowApplyMic", map("groupType", "2", "groupId", room.id, "sw", room.applyOpen ? "1" : "0"));
            return room.applyOpen ? "1" : "0";
        });
    }

    /** Invites a member to a seat: the invitee gets PIE:GroupInviteConnect with the inviter's extern. */
    private static Object inviteConnect(PieServer.Request request) {
        return withRoom(request, (room, me) -> {
            if (!canManage(room, me)) return PieServer.Reply.error(NOT_ALLOWED);
            String userId = request.param("user_id");
            if (userId == null || !room.members.contains(userId)) return PieServer.Reply.error(PARAMETER_ERROR);
            ImRelay.sendPrivate(me, userId, "PIE:GroupInviteConnect", map("groupType", "2", "fromUserId", me,
                    "groupId", room.id, "extern", request.param("extern") == null ? "{}" : request.param("extern")));
            return "";
        });
    }

    // ------------------------------------------------------------------ mics, admins, bans, kicks

    /** Opens or closes a seated user's mic: one's own, or (admin) another's by user_id. */
    private static Object mic(PieServer.Request request, boolean open, boolean byAdmin) {
        return withRoom(request, (room, me) -> {
            String userId = byAdmin ? request.param("user_id") : me;
            if (byAdmin && !canManage(room, me)) return PieServer.Reply.error(NOT_ALLOWED);
            Integer seat = userId == null ? null : room.seatOf(userId);
            if (seat == null) return PieServer.Reply.error(PARAMETER_ERROR);
            if (open) room.closedMics.remove(userId);
            else room.closedMics.add(userId);
            Map<String, Object> update = map("groupType", "2", "groupId", room.id, "index", String.valueOf(seat),
                    "state", open ? "1" : "0", "fromUser", me, "micUserId", userId);
            if (byAdmin) ImRelay.sendChatRoom(me, room.id, "PIE:AudioMicUpdate", update);
            else ImRelay.sendChatRoomExcept(me, room.id, "PIE:AudioMicUpdate", update);
            return "";
        });
    }

    private static Object admins(PieServer.Request request) {
        return withRoom(request, (room, me) -> {
            List<Object> list = new ArrayList<>();
            for (String userId : room.admins) {
                Map<String, Object> p = profile(userId);
                list.add(map("userId", userId, "nickName", p.get("nickName"), "headPic", p.get("headPic"),
                        "sex", String.valueOf(p.get("sex")), "birthday", String.valueOf(p.get("birthday")),
                        "online", room.members.contains(userId) ? "1" : "0"));
            }
            return list;
        });
    }

    private static Object admin(PieServer.Request request, boolean set) {
        return withRoom(request, (room, me) -> {
            if (!me.equals(room.hostId)) return PieServer.Reply.error(NOT_ALLOWED);
            String userId = request.param("to_user_id");
            if (userId == null) return PieServer.Reply.error(PARAMETER_ERROR);
            if (set && room.admins.size() >= 5 && !room.admins.contains(userId)) return PieServer.Reply.error(NOT_ALLOWED);
            if (set) room.admins.add(userId);
            else room.admins.remove(userId);
            JSONObject extern = externOf(request.param("extern"));
            Map<String, Object> p = profile(userId);
            extern.put("head_pic", p.get("headPic"));
            extern.put("nick_name", p.get("nickName"));
            // state "0" = made admin
            ImRelay.sendChatRoom(me, room.id, "PIE:GroupAdmin", map("st", String.valueOf(System.currentTimeMillis()), "groupType", "2",
                    "fromUserId", me, "groupId", room.id, "state", set ? "0" : "1", "toUserId", userId, "extern", extern));
            return "";
        });
    }

    /** Bans a member from the room's chat and mic (time 0), or lifts it (time -1). */
    private static Object ban(PieServer.Request request, boolean ban) {
        return withRoom(request, (room, me) -> {
            if (!canManage(room, me)) return PieServer.Reply.error(NOT_ALLOWED);
            String userId = request.param("user_id");
            if (userId == null || userId.equals(room.hostId)) return PieServer.Reply.error(PARAMETER_ERROR);
            if (ban) room.banned.add(userId);
            else room.banned.remove(userId);
            JSONObject extern = externOf(request.param("extern"));
            Map<String, Object> p = profile(userId);
            extern.put("head_pic", p.get("headPic"));
            extern.put("nick_name", p.get("nickName"));
            ImRelay.sendChatRoom(me, room.id, "PIE:GroupMute", map("st", System.currentTimeMillis(), "groupType", "2", "fromUserId", me,
                    "groupId", room.id, "time", ban ? 0 : -1, "toUserId", userId, "muteType", 0, "extern", extern));
            return "";
        });
    }

    /** Takes a member off their seat. */
    private static Object kick(PieServer.Request request) {
        return withRoom(request, (room, me) -> {
            if (!canManage(room, me)) return PieServer.Reply.error(NOT_ALLOWED);
            String userId = request.param("user_id");
            Integer seat = userId == null ? null : room.seatOf(userId);
            if (seat == null || userId.equals(room.hostId)) return PieServer.Reply.error(PARAMETER_ERROR);
            room.seats.remove(seat);
            room.closedMics.remove(userId);
                ImRelay.sendChatRoom(me, room.id, "PIE:GroupKickConnect", map("st", System.currentTimeMillis(), "groupType", 2,
                    "groupId", room.id, "fromUserId", me, "toUserId", userId));
            return "";
        });
    }

    private static Object notice(PieServer.Request request) {
        return withRoom(request, (room, me) -> {
            if (!canManage(room, me)) return PieServer.Reply.error(NOT_ALLOWED);
            room.notice = request.param("audio_notice") == null ? "" : request.param("audio_notice");
            ImRelay.sendChatRoom(me, room.id, "PIE:AudioNoticeChange", map("userId", toInt(me), "groupId", room.id, "notice", room.notice, "times", System.currentTimeMillis()));
            return "";
        });
    }

    /** Invites friends into the room: each gets PIE:GroupInvite privately. */
    private static Object invite(PieServer.Request request) {
        return withRoom(request, (room, me) -> {
            List<String> userIds = JSON.parseArray(request.param("user_ids") == null ? "[]" : request.param("user_ids"), String.class);
            JSONObject extern = externOf(request.param("extern"));
            for (String userId : userIds) {
                ImRelay.sendPrivate(me, userId, "PIE:GroupInvite", map("groupType", 2, "groupId", room.id, "fromUserId", me, "extern", extern));
            }
            return "";
        });
    }

    /** The user card in a room: audio_user/<room>/<user>. */
    private static Object userCard(PieServer.Request request) {
        String me = Sessions.userId(request.token());
        if (me == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        if (request.pathArgs.size() < 2) return PieServer.Reply.error(PARAMETER_ERROR);
        Room room = rooms.get(request.pathArgs.get(0));
        if (room == null) return PieServer.Reply.error(NO_ROOM);
        synchronized (room) {
            String userId = request.pathArgs.get(1);
            return map("distance", 0, "friend", false, "like", 0, "mute", room.banned.contains(userId),
                    "muteAuthority", canManage(room, me), "muteType", 0, "roomUserInfo", roomUser(room, userId));
        }
    }

    // ------------------------------------------------------------------ chat and gifts

    /** Room chat (text, gif, danmu): to every member but the sender, who shows it already. */
    private static Object message(PieServer.Request request) {
        return withRoom(request, (room, me) -> {
            if (room.banned.contains(me)) return PieServer.Reply.error(MUTED);
            String content = request.param("content");
            if (empty(content)) return PieServer.Reply.error(PARAMETER_ERROR);
            JSONObject extern = externOf(request.param("extern"));
            remember(me, request.param("extern"), "fromUserNickName", "fromUserPic");
            extern.put("sex", profile(me).get("sex"));
            ImRelay.sendChatRoomExcept(me, room.id, "PIE:GroupCustomMessage", map("fromUserId", me, "groupId", room.id,
                    "message", content, "groupType", "2", "messageType", request.param("messageType"), "extern", extern));
            return "";
        });
    }

    /** A gift from the sender to one or more users (user_id, comma-separated for many); the sender shows it already. */
    private static Object gift(PieServer.Request request, boolean toMany) {
        return withRoom(request, (room, me) -> {
            String to = request.param("user_id");
            if (empty(to) || (empty(request.param("gift_id")) && !request.key.equals("audio_room_sugar_to_many"))) return PieServer.Reply.error(PARAMETER_ERROR);
            JSONObject extern = externOf(request.param("extern"));
            boolean sugar = request.key.equals("audio_room_sugar_to_many");
            double price = sugar ? 1 : giftPrice(toInt(request.param("gift_id"))) * Math.max(1, toInt(request.param("gift_num")));
            String[] receivers = toMany ? to.split(",") : new String[]{to};
            if (!sugar && WalletRoutes.balance(me, 1) < price * receivers.length) return PieServer.Reply.error(NO_BALANCE);
            if (!sugar) WalletRoutes.credit(me, 1, -price * receivers.length, null);
            if (sugar && chestSugar.getOrDefault(me, 0.0) < price * receivers.length) return PieServer.Reply.error(NO_BALANCE);
            if (sugar) chestSugar.merge(me, -price * receivers.length, Double::sum);
            for (String userId : receivers) {
                sends.add(new Object[]{room.hostId, me, sugar ? "send_sugar" : "send_diamond", price, System.currentTimeMillis()});
                ProfileStore.addGift(userId, me, toInt(request.param("gift_id")), Math.max(1, toInt(request.param("gift_num"))));
                extern.put("toPic", profile(userId).get("headPic"));
                ImRelay.sendChatRoomExcept(me, room.id, "PIE:GroupGift", map("toUserId", userId, "groupType", "2",
                        "giftId", toInt(request.param("gift_id")), "giftNumber", Math.max(1, toInt(request.param("gift_num"))),
                        "giftType", 0, "fromUserId", me, "groupId", room.id, "extern", extern));
            }
            // SendGiftResultBean: the sender's diamonds left; SugarCostBean: the sugar sent and left
            return sugar ? map("cost", price * receivers.length, "current", chestSugar.get(me)) : map("balance", WalletRoutes.balance(me, 1));
        });
    }

    /** A gift's price: its "balance" in static_config's gift resource. */
    static double giftPrice(int giftId) {
        Map<String, Object> resource = StartRoutes.RESOURCES.get("gift");
        Object data = resource == null ? null : resource.get("data");
        if (data instanceof List) {
            for (Object gift : (List<?>) data) {
                if (gift instanceof Map && Integer.valueOf(giftId).equals(((Map<?, ?>) gift).get("id"))) {
                    return ((Number) ((Map<?, ?>) gift).get("balance")).doubleValue();
                }
            }
        }
        return 0;
    }

    /** Each sender's total of one kind in the host's rooms, for the term ("day" = today, else all), largest first. */
    static List<Map.Entry<String, Double>> totals(String hostId, String kind, String term) {
        Map<String, Double> sums = new LinkedHashMap<>();
        long dayStart = dayStart();
        for (Object[] send : sends) {
            if (!send[0].equals(hostId) || (kind != null && !send[2].equals(kind))) continue;
            if ("day".equals(term) && (Long) send[4] < dayStart) continue;
            sums.merge((String) send[1], (Double) send[3], Double::sum);
        }
        List<Map.Entry<String, Double>> list = new ArrayList<>(sums.entrySet());
        list.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        return list;
    }

    static long dayStart() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
        cal.set(java.util.Calendar.MINUTE, 0);
        cal.set(java.util.Calendar.SECOND, 0);
        cal.set(java.util.Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /** The room ranking of a host's rooms: senders by diamonds or sugar sent, today or in all. */
    private static Object rank(PieServer.Request request) {
        if (Sessions.userId(request.token()) == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        String hostId = request.param("hostId");
        if (hostId == null) return PieServer.Reply.error(PARAMETER_ERROR);
        List<Map.Entry<String, Double>> all = totals(hostId, request.param("rankType"), request.param("termType"));
        int index = Math.max(0, toInt(request.param("index")));
        int length = request.param("length") == null ? all.size() : Math.max(0, toInt(request.param("length")));
        List<Object> list = new ArrayList<>();
        for (int i = index; i < Math.min(all.size(), index + length); i++) {
            String userId = all.get(i).getKey();
            Map<String, Object> p = profile(userId);
            list.add(map("online", ImRelay.isOnline(userId) ? "1" : "0", "audioId", "", "num", String.valueOf(all.get(i).getValue().intValue()),
                    "sex", String.valueOf(p.get("sex")), "nickName", p.get("nickName"), "userId", userId, "headPic", p.get("headPic"),
                    "birthday", String.valueOf(p.get("birthday"))));
        }
        long timeout = dayStart() + 24L * 3600 * 1000 - System.currentTimeMillis();
        return map("timeout", timeout, "page", map("index", String.valueOf(index), "length", String.valueOf(list.size()),
                "total", String.valueOf(all.size()), "list", list));
    }

    /** What the caller sent in a host's rooms, in diamonds and sugar. */
    private static Object sendCount(PieServer.Request request) {
        String me = Sessions.userId(request.token());
        if (me == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        String hostId = request.param("hostId");
        if (hostId == null) return PieServer.Reply.error(PARAMETER_ERROR);
        double diamonds = 0, sugar = 0;
        for (Map.Entry<String, Double> e : totals(hostId, "send_diamond", request.param("termType"))) if (e.getKey().equals(me)) diamonds = e.getValue();
        for (Map.Entry<String, Double> e : totals(hostId, "send_sugar", request.param("termType"))) if (e.getKey().equals(me)) sugar = e.getValue();
        Map<String, Object> p = profile(me);
        return map("headPic", p.get("headPic"), "nickName", p.get("nickName"), "sendDiamondNum", (int) diamonds,
                "sendSugerNum", (int) sugar, "userId", me);
    }

    /** A roll of the dice (1-6), told to the room's other members. */
    private static Object dice(PieServer.Request request) {
        return withRoom(request, (room, me) -> {
            int value = 1 + random.nextInt(6);
            JSONObject extern = externOf(request.param("extern"));
            extern.put("sex", profile(me).get("sex"));
            ImRelay.sendChatRoomExcept(me, room.id, "PIE:GroupDice", map("groupType", "2", "fromUserId", me, "groupId", room.id,
                    "value", String.valueOf(value), "message", "", "messageType", "dice", "time", System.currentTimeMillis(), "extern", extern));
            // SendDiceResultBean (the roll's price is not known here: the balance stays)
            return map("value", value, "balance", WalletRoutes.balance(me, 1));
        });
    }

    static int chestsToday(String userId) {
        long[] c = chests.get(userId);
        return c == null || c[0] != today() ? 0 : (int) c[1];
    }

    /** Opens the treasure chest: a few sugar, at most CHESTS_A_DAY a day and one per CHEST_INTERVAL_MS. */
    private static Object openChest(PieServer.Request request) {
        return withRoom(request, (room, me) -> {
            long now = System.currentTimeMillis();
            long[] c = chests.computeIfAbsent(me, k -> new long[3]);
            synchronized (c) {
                if (c[0] != today()) {
                    c[0] = today();
                    c[1] = 0;
                }
                if (c[1] >= CHESTS_A_DAY) return PieServer.Reply.error(CHEST_LIMIT);
                if (c[2] != 0 && now - c[2] < CHEST_INTERVAL_MS) return PieServer.Reply.error(NOT_ALLOWED);
                c[1]++;
                c[2] = now;
                int won = 1 + random.nextInt(5);
                double total = chestSugar.merge(me, (double) won, Double::sum);
                return map("receiveCount", (int) c[1], "giftCount", won, "currentCount", total, "time", now, "giftType", 1);
            }
        });
    }

    static long today() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        return cal.get(java.util.Calendar.YEAR) * 1000L + cal.get(java.util.Calendar.DAY_OF_YEAR);
    }

    // ------------------------------------------------------------------ helpers

    interface RoomAction {
        Object run(Room room, String me);
    }

    /** Runs the action on the room named by audio_id for the logged-in user, under the room's lock. */
    static Object withRoom(PieServer.Request request, RoomAction action) {
        String me = Sessions.userId(request.token());
        if (me == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        Room room = request.param("audio_id") == null ? null : rooms.get(request.param("audio_id"));
        if (room == null) return PieServer.Reply.error(NO_ROOM);
        synchronized (room) {
            return action.run(room, me);
        }
    }

    static boolean canManage(Room room, String userId) {
        return userId.equals(room.hostId) || room.admins.contains(userId);
    }

    static Map<String, Object> profile(String userId) {
        Map<String, Object> p = new LinkedHashMap<>(map("nickName", "", "headPic", "", "sex", 0, "birthday", 0L));
        Map<String, Object> known = profiles.get(userId);
        if (Users.get(userId) != null) p.putAll(Users.get(userId));
        if (known != null) p.putAll(known);
        return p;
    }

    /** Keeps the name and picture the app sent in extern under nameKey/picKey. */
    static void remember(String userId, String extern, String nameKey, String picKey) {
        JSONObject json = externOf(extern);
        Map<String, Object> p = profiles.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
        if (!empty(json.getString(nameKey))) p.put("nickName", json.getString(nameKey));
        if (!empty(json.getString(picKey))) p.put("headPic", json.getString(picKey));
    }

    static JSONObject externOf(String extern) {
        try {
            JSONObject json = empty(extern) ? null : JSON.parseObject(extern);
            return json == null ? new JSONObject() : json;
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
