/*
 * Part of the server stand-in (see PieServer): the profile state the profile endpoints read and
 * write, per user id. user(id) is the one access to a user's record (keys as the app's PieUserInfo
 * and UserLogin parse them); it keeps its own records here and is the place to join the login
 * area's user store.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ProfileStore {

    private static final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** A user's photos in order, each {url, state, number}; number 1 is the head picture. */
    static final Map<String, List<Map<String, Object>>> pics = new ConcurrentHashMap<>();
    /** Who each user follows. */
    /** Whom each user has blocked. */
    static final Map<String, Set<String>> blocks = new ConcurrentHashMap<>();
    /** A user's visitors: visitor id -> {time, count}, newest last. */
    static final Map<String, Map<String, long[]>> visits = new ConcurrentHashMap<>();
    /** Reports received, each the form fields sent plus the reporter. */
    static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

    private ProfileStore() {
    }

    /** The user's record (the login store's), made on first use with the id and a default nickname. */
    public static Map<String, Object> user(String userId) {
        if (Users.get(userId) != null) return Users.get(userId);
        return users.computeIfAbsent(userId, id -> {
            Map<String, Object> user = new ConcurrentHashMap<>();
            user.put("userId", id);
            user.put("nickName", "User " + id);
            user.put("sex", 1);
            user.put("headPic", "");
            user.put("userDesc", "");
            user.put("userTag", "");
            return user;
        });
    }

    public static List<Map<String, Object>> pics(String userId) {
        return pics.computeIfAbsent(userId, id -> Collections.synchronizedList(new ArrayList<>()));
    }

    public static Set<String> blocks(String userId) {
        return blocks.computeIfAbsent(userId, id -> ConcurrentHashMap.newKeySet());
    }

    static Map<String, long[]> visitors(String userId) {
        return visits.computeIfAbsent(userId, id -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** Numbers the photos 1..n in list order and makes the first one the head picture. */
    static void renumber(String userId) {
        List<Map<String, Object>> list = pics(userId);
        synchronized (list) {
            for (int i = 0; i < list.size(); i++) list.get(i).put("number", i + 1);
            if (!list.isEmpty()) user(userId).put("headPic", list.get(0).get("url"));
        }
    }

    /** How complete the profile is, 0-100: the share of the profile fields that are filled. */
    static int integrity(String userId) {
        Map<String, Object> user = user(userId);
        String[] fields = {"nickName", "birthday", "userDesc", "presentAddress", "hometown", "height", "weight",
                "relationshipStatus", "professional", "school", "religion", "headPic", "audioIntroduceUrl", "userTag"};
        int filled = 0;
        for (String field : fields) {
            Object value = user.get(field);
            if (value != null && !"".equals(value.toString()) && !"0".equals(value.toString()) && !"[]".equals(value.toString())) filled++;
        }
        return filled * 100 / fields.length;
    }
}
