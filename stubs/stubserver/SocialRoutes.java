/*
 * Part of the server stand-in (see PieServer): friends, follows, fans, visitors and groups.
 * A follow (friend_apply) is stored once and read from both sides (user_likes of the follower,
 * like_users of the followed); two follows make a friendship (friend, paged by friend_time), and an
 * unfollow ends it (friend_sub_list). The other side hears of each step over the IM relay
 * (PIE:FriendAdd, PIE:FriendAgree, PIE:FriendRemove), as the real server does. Groups keep their
 * members by role (0 owner, 3 admin, 4 member) and mirror them into the relay's IM groups, where
 * joins, leaves, kicks and admin changes are announced (PIE:UserGroupJoin/Leave/Kick/Admin).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import static stubserver.StartRoutes.mapOf;

public final class SocialRoutes {

    static final int NOT_LOGGED_IN = 1;
    static final int APPLY_WITHDRAWN = 29000008;

    /** follower -> (followed -> time of the follow). */
    static final Map<String, Map<String, Long>> FOLLOWS = new ConcurrentHashMap<>();
    /** user -> (friend -> time the friendship began). */
    static final Map<String, Map<String, Long>> FRIENDS = new ConcurrentHashMap<>();
    /** user -> (former friend -> time the friendship ended). */
    static final Map<String, Map<String, Long>> REMOVED = new ConcurrentHashMap<>();
    /** visited -> (visitor -> [last visit time, count]). */
    /** user -> the room the user is in, {groupId: room id, groupType: 1 video / 2 voice}; the room routes keep it. */
    public static final Map<String, Map<String, Object>> IN_ROOM = new ConcurrentHashMap<>();
    /** groups by id. */
    static final Map<String, Map<String, Object>> GROUPS = new ConcurrentHashMap<>();
    /** group id -> (member -> role "0"/"3"/"4"), in joining order. */
    static final Map<String, Map<String, String>> MEMBERS = new ConcurrentHashMap<>();
    /** Every group message the server took: {group, from, type, message, extern, st}. */
    public static final List<Map<String, Object>> GROUP_MESSAGES = Collections.synchronizedList(new ArrayList<>());

    private static final AtomicLong nextGroupId = new AtomicLong(5001);
    private static final AtomicLong clock = new AtomicLong();

    private SocialRoutes() {
    }

    static void install(PieServer server) {
        server.route("friend", r -> friends(r, FRIENDS, false));
        server.route("friend_sub_list", r -> friends(r, REMOVED, true));
        server.route("friend_apply", SocialRoutes::apply);
        server.route("friend_apply_batch", SocialRoutes::applyBatch);
        server.route("friend_apply_pass", SocialRoutes::applyPass);
        server.route("friend_sub", SocialRoutes::unfollow);
        server.route("user_likes", r -> likes(r, false));
        server.route("user_likes_v2", r -> likes(r, false));
        server.route("like_users", r -> likes(r, true));
        server.route("like_users_v2", r -> likes(r, true));
        server.route("batch_user_info", SocialRoutes::batchUserInfo);
        server.route("third_friend_info", SocialRoutes::thirdFriends);
        server.route("security_friend_black_all", r -> blacklist(Sessions.userId(r.token())));

        server.route("group_create_ready", SocialRoutes::createReady);
        server.route("group_create", SocialRoutes::createGroup);
        server.route("group_create_task", SocialRoutes::createGroup);
        server.route("group_info", SocialRoutes::groupInfo);
        server.route("group_users", SocialRoutes::groupUsers);
        server.route("group_join", r -> joinOrLeave(r, true));
        server.route("group_out", r -> joinOrLeave(r, false));
        server.route("group_self_user", r -> isMember(r.param("group_id"), Sessions.userId(r.token())));
        server.route("group_one_user", r -> groupUser(r.param("group_id"), r.param("user_id")));
        server.route("group_dignity", SocialRoutes::dignity);
        server.route("group_admin", r -> setRole(r, "3"));
        server.route("group_unadmin", r -> setRole(r, "4"));
        server.route("group_kick", SocialRoutes::kick);
        server.route("group_list_admin", SocialRoutes::admins);
        server.route("group_update", SocialRoutes::updateGroup);
        server.route("group_message", SocialRoutes::groupMessage);
        server.route("group_invite_friend", SocialRoutes::inviteFriends);
        server.route("group_in_audio", r -> mapOf("audioId", "", "inAudio", false, "uname", "", "upic", ""));
    }

    /** A time that only grows, so friend_time cursors never skip a change made in the same millisecond. */
    static long now() {
        return clock.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
    }

    /** The groups the user is a member of, as user_info's "user_groups" part: {groupInfos, size}. */
    public static Map<String, Object> userGroups(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> group : MEMBERS.entrySet()) {
            if (group.getValue().containsKey(userId)) list.add(groupBean(group.getKey(), userId));
        }
        return mapOf("groupInfos", list, "size", list.size());
    }

    /** Whether follower follows userId (user_info's "like" is 1 then) and whether the two are friends. */
    public static boolean follows(String follower, String userId) {
        return follower != null && of(FOLLOWS, follower).containsKey(userId);
    }

    public static boolean friends(String a, String b) {
        return a != null && of(FRIENDS, a).containsKey(b);
    }

    // ------------------------------------------------------------------ friends and follows

    private static Map<String, Long> of(Map<String, Map<String, Long>> table, String userId) {
        return table.computeIfAbsent(userId, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** friend / friend_sub_list: the changes after friend_time, with the time of the newest. */
    private static Object friends(PieServer.Request request, Map<String, Map<String, Long>> table, boolean removed) {
        String self = Sessions.userId(request.token());
        if (self == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        long since = parseLong(request.param("friend_time"));
        long time = since;
        List<Object> users = new ArrayList<>();
        synchronized (of(table, self)) {
            for (Map.Entry<String, Long> entry : of(table, self).entrySet()) {
                if (entry.getValue() <= since) continue;
                time = Math.max(time, entry.getValue());
                users.add(removed ? entry.getKey() : mapOf("init", true, "userId", entry.getKey(), "user", friendBean(entry.getKey())));
            }
        }
        return mapOf("time", time, "userId", self, "users", users);
    }

    private static Object apply(PieServer.Request request) {
        String self = Sessions.userId(request.token());
        if (self == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        String other = request.param("friend_user");
        if (other == null || other.equals(self)) return PieServer.Reply.error(1);
        follow(self, other, JSON.parseObject(request.param("extern") == null ? "{}" : request.param("extern")));
        return "";
    }

    private static Object applyBatch(PieServer.Request request) {
        String self = Sessions.userId(request.token());
        if (self == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        JSONObject extern = JSON.parseObject(request.param("extern") == null ? "{}" : request.param("extern"));
        for (String other : (request.param("friend_users") == null ? "" : request.param("friend_users")).split(",")) {
            if (!other.isEmpty() && !other.equals(self)) follow(self, other, extern);
        }
        return "";
    }

    /** self follows other; a follow back makes them friends, else other gets the request. */
    private static void follow(String self, String other, JSONObject extern) {
        of(FOLLOWS, self).put(other, now());
        if (of(FOLLOWS, other).containsKey(self)) {
            befriend(self, other);
            ImRelay.sendPrivate(self, other, "PIE:FriendAgree", mapOf("fromUserId", self, "message", "", "extern", agreeExtern(self)));
        } else {
            ImRelay.sendPrivate(self, other, "PIE:FriendAdd", mapOf("fromUserId", self, "extern", extern));
        }
    }

    /** friend_apply_pass: self agrees to other's request (29000008 when other no longer follows). */
    private static Object applyPass(PieServer.Request request) {
        String self = Sessions.userId(request.token());
        if (self == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        String other = request.param("friend_user");
        if (other == null || !of(FOLLOWS, other).containsKey(self)) return PieServer.Reply.error(APPLY_WITHDRAWN);
        of(FOLLOWS, self).put(other, now());
        befriend(self, other);
        Object extern = request.param("extern") == null ? agreeExtern(self) : JSON.parseObject(request.param("extern"));
        ImRelay.sendPrivate(self, other, "PIE:FriendAgree", mapOf("fromUserId", self, "message", "", "extern", extern));
        return "";
    }

    private static void befriend(String a, String b) {
        long time = now();
        of(FRIENDS, a).put(b, time);
        of(FRIENDS, b).put(a, time);
        of(REMOVED, a).remove(b);
        of(REMOVED, b).remove(a);
    }

    /** friend_sub: self stops following other; a friendship between them ends on both sides. */
    private static Object unfollow(PieServer.Request request) {
        String self = Sessions.userId(request.token());
        if (self == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        String other = request.param("friend_user");
        if (other == null) return PieServer.Reply.error(1);
        of(FOLLOWS, self).remove(other);
        if (of(FRIENDS, self).remove(other) != null) {
            of(FRIENDS, other).remove(self);
            long time = now();
            of(REMOVED, self).put(other, time);
            of(REMOVED, other).put(self, time);
            ImRelay.sendPrivate(self, other, "PIE:FriendRemove", mapOf("fromUserId", self, "extern", mapOf("selfUser", other)));
        }
        return "";
    }

    /** user_likes(_v2): whom the user follows; like_users(_v2): who follows the user (fans). */
    private static Object likes(PieServer.Request request, boolean fans) {
        String self = Sessions.userId(request.token());
        String userId = request.param("user_id") != null ? request.param("user_id") : self;
        if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        List<String> ids = new ArrayList<>();
        if (fans) {
            for (Map.Entry<String, Map<String, Long>> follower : FOLLOWS.entrySet()) {
                if (follower.getValue().containsKey(userId)) ids.add(follower.getKey());
            }
        } else {
            synchronized (of(FOLLOWS, userId)) {
                ids.addAll(of(FOLLOWS, userId).keySet());
            }
            Collections.reverse(ids);
        }
        int no = Math.max(1, (int) parseLong(request.param("no")));
        int size = request.param("size") == null ? 20 : Math.max(1, (int) parseLong(request.param("size")));
        List<Object> list = new ArrayList<>();
        for (int i = (no - 1) * size; i < Math.min(ids.size(), no * size); i++) {
            list.add(mapOf("init", "1", "userId", ids.get(i), "user", userBean(ids.get(i))));
        }
        int pageCount = (ids.size() + size - 1) / size;
        if (fans) return mapOf("list", list, "page", no, "pageCount", pageCount, "pageSize", size, "total", ids.size());
        return mapOf("list", list, "page", no, "pageCount", pageCount, "pageSize", size, "total", String.valueOf(ids.size()));
    }

    /** batch_user_info: {userId: {user, group}} for the comma-separated userIds. */
    private static Object batchUserInfo(PieServer.Request request) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String id : (request.param("userIds") == null ? "" : request.param("userIds")).split(",")) {
            if (id.isEmpty()) continue;
            Map<String, Object> center = new LinkedHashMap<>();
            center.put("user", userBean(id));
            // "group" is the voice or video room the user is in ({groupId, groupType}); the room routes know it
            if (IN_ROOM.containsKey(id)) center.put("group", IN_ROOM.get(id));
            map.put(id, center);
        }
        return map;
    }

    /** third_friend_info: which of the third-party keys (Facebook ids, phone numbers) belong to users. */
    private static Object thirdFriends(PieServer.Request request) {
        String self = Sessions.userId(request.token());
        List<Object> list = new ArrayList<>();
        for (String key : (request.param("third_keys") == null ? "" : request.param("third_keys")).split(",")) {
            String userId = SocialUsers.thirdParty(request.param("register_type"), key);
            if (userId == null || userId.equals(self)) continue;
            Map<String, Object> user = SocialUsers.get(userId);
            list.add(mapOf("userId", userId, "nickName", user.get("nickName"), "headPic", user.get("headPic"), "sex", user.get("sex"),
                    "birthday", user.get("birthday"), "thirdAppKey", key, "friend", self != null && of(FRIENDS, self).containsKey(userId)));
        }
        return list;
    }

    private static Object blacklist(String userId) {
        List<Object> list = new ArrayList<>();
        for (String id : ProfileStore.blocks(userId)) {
            list.add(mapOf("friendId", id, "nickName", SocialUsers.field(id, "nickName"), "headPic", SocialUsers.field(id, "headPic"),
                    "sex", SocialUsers.field(id, "sex"), "birthday", SocialUsers.field(id, "birthday")));
        }
        return list;
    }

    private static Map<String, Object> friendBean(String userId) {
        Map<String, Object> user = SocialUsers.get(userId);
        return mapOf("userId", userId, "nickName", user.get("nickName"), "headPic", user.get("headPic"), "sex", user.get("sex"),
                "birthday", user.get("birthday"), "online", ImRelay.isOnline(userId));
    }

    /** The user as the list beans read it (PieUserInfo, NearbyUserBean, FansBean.UserBean). */
    private static Map<String, Object> userBean(String userId) {
        Map<String, Object> bean = new LinkedHashMap<>(SocialUsers.get(userId));
        bean.put("userId", userId);
        bean.put("online", ImRelay.isOnline(userId));
        return bean;
    }

    private static Map<String, Object> agreeExtern(String userId) {
        Map<String, Object> user = SocialUsers.get(userId);
        return mapOf("fromUserName", user.get("nickName"), "fromUserPic", user.get("headPic"),
                "fromUserSex", user.get("sex"), "fromUserBirthday", user.get("birthday"));
    }

    // ------------------------------------------------------------------ groups

    private static Object createGroup(PieServer.Request request) {
        String self = Sessions.userId(request.token());
        if (self == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        JSONObject attr = JSON.parseObject(request.param("group_attr") == null ? "{}" : request.param("group_attr"));
        String groupId = String.valueOf(nextGroupId.getAndIncrement());
        Map<String, Object> group = new ConcurrentHashMap<>();
        group.put("groupId", groupId);
        group.put("userId", self);
        group.put("groupName", attr.getString("1") == null ? "" : attr.getString("1"));
        group.put("description", "");
        group.put("groupImgUrl", request.key.equals("group_create_task") && attr.getString("6") != null ? attr.getString("6") : "");
        group.put("audioIntroduceUrl", "");
        group.put("createTime", String.valueOf(System.currentTimeMillis()));
        group.put("maxAdminNumber", "5");
        group.put("maxUserNumber", "500");
        GROUPS.put(groupId, group);
        members(groupId).put(self, "0");
        ImRelay.joinGroup(groupId, self);
        return groupBean(groupId, self);
    }

    /** group_create_ready: the user's fans and the group the user owns (flag 1 = may create one). */
    private static Object createReady(PieServer.Request request) {
        String userId = request.param("user_id") != null ? request.param("user_id") : Sessions.userId(request.token());
        int fans = 0;
        for (Map<String, Long> followed : FOLLOWS.values()) if (followed.containsKey(userId)) fans++;
        String owned = ownedGroup(userId);
        return mapOf("flag", owned == null ? 1 : 0, "fans", fans, "groupId", owned == null ? 0 : Integer.parseInt(owned), "fansLimit", 0);
    }

    /** The group the user owns, or null (while null, the user may create one). */
    static String ownedGroup(String userId) {
        String owned = null;
        for (Map.Entry<String, Map<String, String>> group : MEMBERS.entrySet()) {
            if ("0".equals(group.getValue().get(userId))) owned = group.getKey();
        }
        return owned;
    }

    private static Map<String, String> members(String groupId) {
        return MEMBERS.computeIfAbsent(groupId, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    private static Map<String, Object> groupBean(String groupId, String viewer) {
        Map<String, Object> bean = new LinkedHashMap<>(GROUPS.get(groupId));
        Map<String, String> members = members(groupId);
        int admins = 0;
        synchronized (members) {
            for (String role : members.values()) if ("3".equals(role)) admins++;
        }
        bean.put("userNumber", String.valueOf(members.size()));
        bean.put("adminUserNumber", String.valueOf(admins));
        bean.put("inGroup", viewer != null && members.containsKey(viewer) ? 1 : 0);
        return bean;
    }

    private static Object groupInfo(PieServer.Request request) {
        String groupId = request.param("group_id");
        if (groupId == null || !GROUPS.containsKey(groupId)) return PieServer.Reply.error(1);
        return groupBean(groupId, Sessions.userId(request.token()));
    }

    /** group_users: a page of members, owner first, then admins, then members. */
    private static Object groupUsers(PieServer.Request request) {
        String groupId = request.param("group_id");
        if (groupId == null || !GROUPS.containsKey(groupId)) return PieServer.Reply.error(1);
        List<String> ids = new ArrayList<>();
        Map<String, String> members = members(groupId);
        for (String role : new String[]{"0", "3", "4"}) {
            synchronized (members) {
                for (Map.Entry<String, String> member : members.entrySet()) if (role.equals(member.getValue())) ids.add(member.getKey());
            }
        }
        int no = Math.max(1, (int) parseLong(request.param("no")));
        int size = request.param("size") == null ? 20 : Math.max(1, (int) parseLong(request.param("size")));
        List<Object> list = new ArrayList<>();
        for (int i = (no - 1) * size; i < Math.min(ids.size(), no * size); i++) {
            list.add(mapOf("init", "1", "userId", ids.get(i), "user", groupUserBean(groupId, ids.get(i))));
        }
        return mapOf("total", String.valueOf(ids.size()), "page", String.valueOf(no), "pageSize", String.valueOf(size),
                "pageCount", String.valueOf((ids.size() + size - 1) / size), "list", list);
    }

    private static Map<String, Object> groupUserBean(String groupId, String userId) {
        Map<String, Object> bean = userBean(userId);
        bean.put("sex", String.valueOf(bean.get("sex")));
        bean.put("groupUserType", members(groupId).get(userId));
        return bean;
    }

    private static Object groupUser(String groupId, String userId) {
        if (groupId == null || userId == null || !members(groupId).containsKey(userId)) return PieServer.Reply.error(1);
        return groupUserBean(groupId, userId);
    }

    private static Object isMember(String groupId, String userId) {
        return mapOf("inGroup", groupId != null && userId != null && members(groupId).containsKey(userId));
    }

    /** group_join / group_out: membership and the relay's IM group; the owner can't leave. A join answers the new membership. */
    private static Object joinOrLeave(PieServer.Request request, boolean join) {
        String self = Sessions.userId(request.token());
        if (self == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        String groupId = request.param("group_id");
        if (groupId == null || !GROUPS.containsKey(groupId)) return PieServer.Reply.error(1);
        Object extern = request.param("extern") == null ? "{}" : request.param("extern");
        if (join) {
            members(groupId).putIfAbsent(self, "4");
            ImRelay.joinGroup(groupId, self);
            ImRelay.sendGroup(self, groupId, "PIE:UserGroupJoin", mapOf("userId", self, "groupId", groupId, "extern", extern));
            Map<String, Object> group = GROUPS.get(groupId);
            return mapOf("groupId", groupId, "groupName", group.get("groupName"), "groupImgUrl", group.get("groupImgUrl"),
                    "userId", self, "groupUserType", members(groupId).get(self), "joinTime", String.valueOf(now()));
        } else {
            if ("0".equals(members(groupId).get(self))) return PieServer.Reply.error(1);
            ImRelay.sendGroup(self, groupId, "PIE:UserGroupLeave", mapOf("userId", self, "groupId", groupId, "extern", extern));
            members(groupId).remove(self);
            ImRelay.leaveGroup(groupId, self);
        }
        return "";
    }

    private static Object dignity(PieServer.Request request) {
        String groupId = request.param("group_id");
        String userId = request.param("user_id") != null ? request.param("user_id") : Sessions.userId(request.token());
        String role = groupId == null || userId == null ? null : members(groupId).get(userId);
        return mapOf("admin", "3".equals(role) ? "1" : "0", "owner", "0".equals(role) ? "1" : "0", "isAdmin", "3".equals(role), "isHost", "0".equals(role));
    }

    private static boolean isOwner(String groupId, String userId) {
        return groupId != null && userId != null && "0".equals(members(groupId).get(userId));
    }

    /** group_admin / group_unadmin: the owner makes a member admin or takes it back. */
    private static Object setRole(PieServer.Request request, String role) {
        String self = Sessions.userId(request.token());
        String groupId = request.param("group_id");
        String target = request.param("to_user_id");
        if (!isOwner(groupId, self) || target == null || !members(groupId).containsKey(target) || "0".equals(members(groupId).get(target))) {
            return PieServer.Reply.error(1);
        }
        members(groupId).put(target, role);
        // state "0" grants admin, "1" takes it back (GroupChatPresenter)
        ImRelay.sendGroup(self, groupId, "PIE:UserGroupAdmin", mapOf("groupId", groupId, "toUserId", target, "state", "3".equals(role) ? "0" : "1",
                "extern", request.param("extern") == null ? "{}" : request.param("extern")));
        return "";
    }

    /** group_kick: the owner, or an admin for a plain member, removes a member. */
    private static Object kick(PieServer.Request request) {
        String self = Sessions.userId(request.token());
        String groupId = request.param("group_id");
        String target = request.param("to_user_id") != null ? request.param("to_user_id") : request.param("user_id");
        String selfRole = groupId == null || self == null ? null : members(groupId).get(self);
        String targetRole = groupId == null || target == null ? null : members(groupId).get(target);
        boolean allowed = "0".equals(selfRole) ? targetRole != null && !"0".equals(targetRole) : "3".equals(selfRole) && "4".equals(targetRole);
        if (!allowed) return PieServer.Reply.error(1);
        ImRelay.sendGroup(self, groupId, "PIE:UserGroupKick", mapOf("fromUserId", self, "groupId", groupId, "toUserId", target,
                "extern", request.param("extern") == null ? "{}" : request.param("extern")));
        members(groupId).remove(target);
        ImRelay.leaveGroup(groupId, target);
        return "";
    }

    private static Object admins(PieServer.Request request) {
        String groupId = request.param("group_id");
        List<Object> list = new ArrayList<>();
        if (groupId != null) {
            Map<String, String> members = members(groupId);
            synchronized (members) {
                for (Map.Entry<String, String> member : members.entrySet()) {
                    if ("3".equals(member.getValue())) list.add(groupUserBean(groupId, member.getKey()));
                }
            }
        }
        return list;
    }

    /** group_update: name "1", description "2", picture and voice intro files (owner only); the intro is kept as {duration, url}. */
    private static Object updateGroup(PieServer.Request request) {
        String self = Sessions.userId(request.token());
        String groupId = request.param("group_id");
        if (!isOwner(groupId, self)) return PieServer.Reply.error(1);
        Map<String, Object> group = GROUPS.get(groupId);
        JSONObject attr = JSON.parseObject(request.param("group_attr") == null ? "{}" : request.param("group_attr"));
        if (attr.getString("1") != null) group.put("groupName", attr.getString("1"));
        if (attr.getString("2") != null) group.put("description", attr.getString("2"));
        if (request.files.containsKey("group_pic_file")) group.put("groupImgUrl", Pictures.put("group" + groupId, request.files.get("group_pic_file")));
        if (request.files.containsKey("group_audio_introduce")) {
            group.put("audioIntroduceUrl", JSON.toJSONString(mapOf("duration", parseLong(request.param("duration")),
                    "url", "group/" + groupId + "/audio_" + now() + ".aac")));
        } else if ("1".equals(request.param("audio_del"))) {
            group.put("audioIntroduceUrl", "");
        }
        return groupBean(groupId, self);
    }

    /** group_invite_friend: each invited user gets the invite card (PIE:GroupUserInviteFriend). */
    private static Object inviteFriends(PieServer.Request request) {
        String self = Sessions.userId(request.token());
        String groupId = request.param("group_id");
        if (self == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        if (groupId == null || !GROUPS.containsKey(groupId)) return PieServer.Reply.error(1);
        Object extern = request.param("extern") == null ? "{}" : request.param("extern");
        for (String to : (request.param("to_user_ids") == null ? "" : request.param("to_user_ids")).split(",")) {
            if (!to.isEmpty()) {
                ImRelay.sendPrivate(self, to, "PIE:GroupUserInviteFriend", mapOf("groupType", 11, "groupId", groupId, "fromUserId", self, "extern", extern));
            }
        }
        return "";
    }

    /** group_message: taken from members only; the app then sends the message over IM itself. */
    private static Object groupMessage(PieServer.Request request) {
        String self = Sessions.userId(request.token());
        String groupId = request.param("group_id");
        if (self == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        if (GameRoutes.isVideoMuted(groupId, self)) return PieServer.Reply.error(RoomRoutes.MUTED);
        // a video room's chat is open to whoever is in the room
        if (groupId == null || !members(groupId).containsKey(self) && !GameRoutes.isVideoRoom(groupId)) return PieServer.Reply.error(1);
        GROUP_MESSAGES.add(mapOf("group", groupId, "from", self, "type", request.param("message_type"),
                "message", request.param("message"), "extern", request.param("extern"), "st", System.currentTimeMillis()));
        return "";
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
