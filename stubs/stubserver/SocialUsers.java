/*
 * Part of the server stand-in (see PieServer): the social routes' one way to the users the server
 * knows (nickname, picture, sex, birthday). The account routes own the user store; this class keeps
 * its own small table until the two are joined (get and thirdParty are the only readers).
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SocialUsers {

    /** Users by id, as the user routes answer them (userId, nickName, headPic, sex, birthday …). */
    public static final Map<String, Map<String, Object>> PROFILES = new ConcurrentHashMap<>();
    /** register_type + ":" + third-party key (Facebook id, phone number) to user id. */
    public static final Map<String, String> THIRD_KEYS = new ConcurrentHashMap<>();

    private SocialUsers() {
    }

    /** The user's fields; a user the table doesn't hold yet is a bare one with that id. */
    public static Map<String, Object> get(String userId) {
        Map<String, Object> user = PROFILES.containsKey(userId) ? PROFILES.get(userId) : Users.get(userId);
        if (user != null) return user;
        Map<String, Object> bare = new LinkedHashMap<>();
        bare.put("userId", userId);
        bare.put("nickName", "");
        bare.put("headPic", "");
        bare.put("sex", 0);
        bare.put("birthday", 0L);
        return bare;
    }

    /** A contact's phone number (type 5) matches by its digits, as a phone number lookup does: separators and a leading country code aside. */
    public static String thirdParty(String registerType, String key) {
        String exact = THIRD_KEYS.get(registerType + ":" + key);
        if (exact != null || !"5".equals(registerType)) return exact;
        String digits = key.replaceAll("\\D", "");
        for (Map.Entry<String, String> entry : THIRD_KEYS.entrySet()) {
            if (!entry.getKey().startsWith("5:")) continue;
            String known = entry.getKey().substring(2).replaceAll("\\D", "");
            int n = Math.min(10, Math.min(known.length(), digits.length()));
            if (n >= 7 && known.regionMatches(known.length() - n, digits, digits.length() - n, n)) return entry.getValue();
        }
        return null;
    }

    static Object field(String userId, String name) {
        return get(userId).get(name);
    }
}
