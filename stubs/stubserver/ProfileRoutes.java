/*
 * Part of the server stand-in (see PieServer): the profile endpoints. user_info answers a user's
 * public profile in PieUserCenter's shape (and records the caller's visit); user_update and
 * user_tag change the caller's attributes; get_cost_history answers the gifts a user received;
 * pic_index_add/pic_index_move keep the photo list;
 * user_audio_introduce_update the voice intro; user_vistit/user_vistit_count the visitors;
 * security_* block, unblock and report. State lives in ProfileStore.
 */
package stubserver;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProfileRoutes {

    /** user_update's attribute codes and the user record keys they set. */
    private static final Map<String, String> ATTRS = new HashMap<>();

    static {
        String[][] pairs = {{"1", "nickName"}, {"2", "sex"}, {"4", "birthday"}, {"6", "userDesc"}, {"7", "hometown"},
                {"8", "presentAddress"}, {"9", "professional"}, {"10", "school"}, {"12", "audioIntroduceUrl"},
                {"14", "languageType"}, {"16", "relationshipStatus"}, {"17", "religion"}, {"23", "weight"}, {"24", "height"}};
        for (String[] pair : pairs) ATTRS.put(pair[0], pair[1]);
    }

    private ProfileRoutes() {
    }

    static void install(PieServer server) {
        server.route("user_info/%s", ProfileRoutes::userInfo);
        server.route("user_tag", request -> {
            String me = caller(request);
            if (me == null) return PieServer.Reply.error(-1);
            ProfileStore.user(me).put("userTag", request.param("user_tag") == null ? "" : request.param("user_tag"));
            return "";
        });
        server.route("pic_index_add", ProfileRoutes::picAdd);
        server.route("pic_index_move", ProfileRoutes::picMove);
        server.route("user_audio_introduce_update", request -> {
            String me = caller(request);
            if (me == null) return PieServer.Reply.error(-1);
            String url = "audio/" + me + "/" + System.currentTimeMillis() + ".aac";
            long duration = parseLong(request.param("duration"));
            ProfileStore.user(me).put("audioIntroduceUrl", JSON.toJSONString(StartRoutes.mapOf("duration", duration, "url", url)));
            return url;
        });
        server.route("user_vistit/%s", ProfileRoutes::visitors);
        server.route("user_vistit_count/%s", request -> {
            String userId = request.pathArgs.isEmpty() ? caller(request) : request.pathArgs.get(0);
            long since = parseLong(request.param("last_vistit_time"));
            int count = 0;
            Map<String, long[]> visitors = ProfileStore.visitors(userId);
            synchronized (visitors) {
                for (long[] visit : visitors.values()) if (visit[0] > since) count++;
            }
            return String.valueOf(count);
        });
        server.route("get_cost_history", ProfileRoutes::giftsReceived);
        server.route("security_add_friend_black", request -> {
            String me = caller(request);
            if (me == null) return PieServer.Reply.error(-1);
            ProfileStore.blocks(me).add(request.param("friend_id"));
            return "";
        });
        server.route("security_remove_friend_black", request -> {
            String me = caller(request);
            if (me == null) return PieServer.Reply.error(-1);
            ProfileStore.blocks(me).remove(request.param("friend_id"));
            return "";
        });
        server.route("security_report", request -> {
            Map<String, String> report = new LinkedHashMap<>(request.params);
            report.put("reporter", caller(request));
            ProfileStore.reports.add(report);
            return "";
        });
    }

    private static String caller(PieServer.Request request) {
        return Sessions.userId(request.token());
    }

    /** A user's profile as PieUserCenter parses it; a visit by another user is recorded. An unknown id fails. */
    private static Object userInfo(PieServer.Request request) {
        if (request.pathArgs.isEmpty() || ProfileStore.user(request.pathArgs.get(0)) == null) return PieServer.Reply.error(1);
        String userId = request.pathArgs.get(0);
        String me = caller(request);
        if (me != null && !me.equals(userId)) {
            Map<String, long[]> visitors = ProfileStore.visitors(userId);
            synchronized (visitors) {
                long[] visit = visitors.remove(me);
                visitors.put(me, new long[]{System.currentTimeMillis(), visit == null ? 1 : visit[1] + 1});
            }
        }
        Map<String, Object> user = new LinkedHashMap<>(ProfileStore.user(userId));
        user.put("integrity", ProfileStore.integrity(userId));
        user.put("relationship", String.valueOf(user.getOrDefault("relationshipStatus", "")));
        int following = SocialRoutes.FOLLOWS.getOrDefault(userId, new HashMap<>()).size();
        int fans = 0;
        for (Map<String, Long> followed : SocialRoutes.FOLLOWS.values()) {
            if (followed.containsKey(userId)) fans++;
        }
        boolean iFollow = SocialRoutes.follows(me, userId);
        boolean followsMe = SocialRoutes.follows(userId, me);
        Map<String, Object> groups = SocialRoutes.userGroups(userId);
        Map<String, Object> info = StartRoutes.mapOf("user", user, "pic", new ArrayList<>(ProfileStore.pics(userId)), "user_groups", groups,
                "audio", StartRoutes.mapOf("audioId", "", "inAudio", false), "group", null,
                "friend", iFollow && followsMe, "like", iFollow ? 1 : 0,
                "user_like_num", following, "like_user_num", fans);
        // the own account's coins (gold1 …) and sugar, which UserInfoLoader reads
        if (userId.equals(me)) {
            info.putAll(WalletRoutes.coins(me));
            info.put("user_sugar", StartRoutes.mapOf("balance", RoomRoutes.chestSugar.getOrDefault(me, 0.0), "pic", "gift/sugar.png"));
        }
        return info;
    }

    /** The gifts userId received (type 2, the one the profile asks), newest first, below maxId when set, at most length. */
    private static Object giftsReceived(PieServer.Request request) {
        long maxId = parseLong(request.param("maxId"));
        int length = request.param("length") == null ? 10 : (int) parseLong(request.param("length"));
        List<Map<String, Object>> list = new ArrayList<>(ProfileStore.gifts.getOrDefault(request.param("userId"), new ArrayList<>()));
        Collections.reverse(list);
        list.removeIf(gift -> maxId > 0 && (Long) gift.get("id") >= maxId);
        return new ArrayList<>(list.subList(0, Math.min(length, list.size())));
    }

    /** Adds the uploaded photo at user_pic_index (1-based; past the end appends) and answers its URL. */
    private static Object picAdd(PieServer.Request request) {
        String me = caller(request);
        if (me == null) return PieServer.Reply.error(-1);
        Object stored = AccountRoutes.picIndexAdd(request);
        if (!(stored instanceof String)) return stored;
        String url = (String) stored;
        int index = (int) parseLong(request.param("user_pic_index"));
        List<Map<String, Object>> list = ProfileStore.pics(me);
        synchronized (list) {
            Map<String, Object> pic = StartRoutes.mapOf("url", url, "state", 0, "number", index);
            if (index >= 1 && index <= list.size()) list.set(index - 1, pic);
            else list.add(pic);
        }
        ProfileStore.renumber(me);
        return url;
    }

    /** user_pic_to_index 0 deletes the photo at user_pic_index, 1 moves it to the front; others change nothing. */
    private static Object picMove(PieServer.Request request) {
        String me = caller(request);
        if (me == null) return PieServer.Reply.error(-1);
        int from = (int) parseLong(request.param("user_pic_index"));
        int to = (int) parseLong(request.param("user_pic_to_index"));
        List<Map<String, Object>> list = ProfileStore.pics(me);
        synchronized (list) {
            if (from >= 1 && from <= list.size()) {
                if (to == 0) {
                    list.remove(from - 1);
                    if (list.isEmpty()) ProfileStore.user(me).put("headPic", "");
                } else if (to == 1) {
                    list.add(0, list.remove(from - 1));
                }
            }
        }
        ProfileStore.renumber(me);
        return "";
    }

    /** The user's visitors, newest first, older than last_vistit_time when it is set, at most size. */
    private static Object visitors(PieServer.Request request) {
        String userId = request.pathArgs.isEmpty() ? caller(request) : request.pathArgs.get(0);
        long before = parseLong(request.param("last_vistit_time"));
        int size = request.param("size") == null ? 30 : (int) parseLong(request.param("size"));
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, long[]> visitors = ProfileStore.visitors(userId);
        List<Map.Entry<String, long[]>> entries;
        synchronized (visitors) {
            entries = new ArrayList<>(visitors.entrySet());
        }
        entries.sort((a, b) -> Long.compare(b.getValue()[0], a.getValue()[0]));
        for (Map.Entry<String, long[]> entry : entries) {
            if (before > 0 && entry.getValue()[0] >= before) continue;
            if (list.size() >= size) break;
            Map<String, Object> visitor = new LinkedHashMap<>(ProfileStore.user(entry.getKey()));
            visitor.put("lastVisitTime", entry.getValue()[0]);
            visitor.put("visitCount", entry.getValue()[1]);
            list.add(visitor);
        }
        return list;
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
