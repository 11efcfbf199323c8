/*
 * Part of the server stand-in (see PieServer): the profile state the profile endpoints read and
 * write, per user id. user(id) is the one access to a user's record (keys as the app's PieUserInfo
 * and UserLogin parse them): the login area's user store.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ProfileStore {

    /** A user's photos in order, each {url, state, number}; number 1 is the head picture. */
    static final Map<String, List<Map<String, Object>>> pics = new ConcurrentHashMap<>();
    /** Who each user follows. */
    /** Whom each user has blocked. */
    static final Map<String, Set<String>> blocks = new ConcurrentHashMap<>();
    /** A user's visitors: visitor id -> {time, count}, newest last. */
    static final Map<String, Map<String, long[]>> visits = new ConcurrentHashMap<>();
    /** The gifts each user received, oldest first, each {id, fromUserId, giftId, giftNum, createTime}. */
    static final Map<String, List<Map<String, Object>>> gifts = new ConcurrentHashMap<>();
    private static final AtomicLong giftIds = new AtomicLong();
    /** Reports received, each the form fields sent plus the reporter. */
    static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

    private ProfileStore() {
    }

    /** The user's record (the login store's), or null for an id nobody has. */
    public static Map<String, Object> user(String userId) {
        return Users.get(userId);
    }

    public static List<Map<String, Object>> pics(String userId) {
        return pics.computeIfAbsent(userId, id -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** Keeps a gift (a room's or a private one) that the user received. */
    static void addGift(String to, String from, int giftId, int count) {
        gifts.computeIfAbsent(to, id -> Collections.synchronizedList(new ArrayList<>())).add(StartRoutes.mapOf("id", giftIds.incrementAndGet(),
                "fromUserId", from, "giftId", giftId, "giftNum", count, "createTime", System.currentTimeMillis()));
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
