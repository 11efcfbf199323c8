/*
 * Part of the server stand-in (see PieServer): the users it knows, each the JSON object user_self
 * answers (the fields of the app's UserProfile/UserLogin: userId, nickName, headPic, sex, birthday,
 * userAge, integrity, languageType …). Areas read and change users through get/put.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Users {

    private static final Map<String, Map<String, Object>> byId = new ConcurrentHashMap<>();
    /** register_type:third_data → user id. */
    private static final Map<String, String> idByThird = new ConcurrentHashMap<>();
    private static final AtomicLong nextId = new AtomicLong(100001);

    private Users() {
    }

    /** The user with this id, or null. */
    public static Map<String, Object> get(String userId) {
        return userId == null ? null : byId.get(userId);
    }

    /** The user a login token stands for, or null. */
    public static Map<String, Object> byToken(String token) {
        return get(Sessions.userId(token));
    }

    public static void put(String userId, Map<String, Object> user) {
        byId.put(userId, user);
    }

    public static List<Map<String, Object>> all() {
        return new ArrayList<>(byId.values());
    }

    /** The user of a third-party identity; a new one (no profile yet) on its first login. */
    static synchronized Map<String, Object> forThirdParty(String registerType, String thirdData) {
        String key = registerType + ":" + thirdData;
        String id = idByThird.get(key);
        if (id == null) {
            id = String.valueOf(nextId.getAndIncrement());
            idByThird.put(key, id);
            put(id, create(id));
        }
        return get(id);
    }

    /** A new user with the given id and an empty profile. */
    public static Map<String, Object> create(String userId) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", userId);
        user.put("userName", "u" + userId);
        user.put("nickName", "");
        user.put("userAge", 0);
        user.put("headPic", "");
        user.put("sex", 0);
        user.put("birthday", 0L);
        user.put("createTime", String.valueOf(System.currentTimeMillis()));
        user.put("userDesc", "");
        user.put("gisX", 0d);
        user.put("gisY", 0d);
        user.put("online", true);
        user.put("professional", "");
        user.put("height", 0);
        user.put("weight", 0);
        user.put("hometown", "");
        user.put("presentAddress", "");
        user.put("school", "");
        user.put("religion", 0);
        user.put("objective", 0);
        user.put("relationshipStatus", 0);
        user.put("languageType", 200);
        user.put("integrity", 0);
        return user;
    }

    /** How complete the profile is, in percent (ten fields, ten each). */
    static int integrity(Map<String, Object> user) {
        int filled = 0;
        for (String key : new String[]{"nickName", "headPic", "userDesc", "professional", "hometown", "school"}) {
            Object value = user.get(key);
            if (value != null && !String.valueOf(value).isEmpty() && !"0".equals(String.valueOf(value))) filled++;
        }
        for (String key : new String[]{"sex", "birthday", "height", "weight"}) {
            Object value = user.get(key);
            if (value instanceof Number && ((Number) value).longValue() != 0) filled++;
        }
        return filled * 10;
    }

    /** Age in full years at now for a birthday in millis (0: unknown). */
    static int age(long birthday) {
        if (birthday == 0) return 0;
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) age--;
        return Math.max(age, 0);
    }
}
