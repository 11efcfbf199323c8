/*
 * Part of the server stand-in (see PieServer): Home's read access to state other areas keep — the
 * voice rooms (RoomRoutes.rooms), the users (Users), who follows whom (ProfileStore.follows), and
 * the wallet's task gold (WalletRoutes.credit, gold5).
 * Those classes live with their areas, so they are looked up by name; where one is not in the
 * build, Home keeps the same thing here (follows) or sees none (rooms, other users).
 */
package stubserver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class HomeData {

    private static final Map<String, Set<String>> ownFollows = new ConcurrentHashMap<>();

    private HomeData() {
    }

    /** Every voice room, each {audioId, audioName, audioType, audioPic, tags, userId, online}. */
    static List<Map<String, Object>> rooms() {
        List<Map<String, Object>> list = new ArrayList<>();
        Object rooms = staticField("stubserver.RoomRoutes", "rooms");
        if (!(rooms instanceof Map)) return list;
        for (Object room : ((Map<?, ?>) rooms).values()) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("audioId", field(room, "id"));
            map.put("audioName", field(room, "name"));
            map.put("audioType", field(room, "type"));
            map.put("audioPic", field(room, "pic"));
            map.put("tags", field(room, "tags"));
            map.put("userId", field(room, "hostId"));
            Object members = field(room, "members");
            map.put("online", members instanceof Collection ? ((Collection<?>) members).size() : 0);
            list.add(map);
        }
        return list;
    }

    /** The user's record as the account area keeps it, or a bare one with the id. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> user(String userId) {
        Object user = call("stubserver.Users", "get", userId);
        if (user instanceof Map) return (Map<String, Object>) user;
        Map<String, Object> bare = new LinkedHashMap<>();
        bare.put("userId", userId);
        bare.put("nickName", "");
        bare.put("headPic", "");
        bare.put("integrity", 0);
        return bare;
    }

    /** All users the account area knows. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> users() {
        Object all = call("stubserver.Users", "all");
        return all instanceof List ? (List<Map<String, Object>>) all : new ArrayList<>();
    }

    /** The ids the user follows (the profile area's set where it is built in). */
    @SuppressWarnings("unchecked")
    static Set<String> follows(String userId) {
        Object set = call("stubserver.ProfileStore", "follows", userId);
        if (set instanceof Set) return (Set<String>) set;
        return ownFollows.computeIfAbsent(userId, id -> ConcurrentHashMap.newKeySet());
    }

    /** Adds gold earned by sign-in and tasks to the user's wallet (task gold, gold5). */
    static void creditTaskGold(String userId, long gold) {
        call("stubserver.WalletRoutes", "credit", userId, 5, (double) gold, null);
    }

    private static Object staticField(String className, String name) {
        try {
            Field field = Class.forName(className).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static Object field(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static Object call(String className, String name, Object... args) {
        try {
            for (Method method : Class.forName(className).getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    method.setAccessible(true);
                    return method.invoke(null, args);
                }
            }
        } catch (ReflectiveOperationException e) {
            return null;
        }
        return null;
    }
}
