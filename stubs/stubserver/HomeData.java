/*
 * Part of the server stand-in (see PieServer): Home's access to state other areas keep — the users
 * (Users), who follows whom and the groups (SocialRoutes), the voice rooms (RoomRoutes.rooms) and the
 * wallet's task gold (WalletRoutes.credit, gold5). The room and wallet routes come from other
 * branches, so those two are looked up by name; without them Home sees no rooms and credits no
 * wallet.
 */
package stubserver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HomeData {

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
    static Map<String, Object> user(String userId) {
        Map<String, Object> user = Users.get(userId);
        if (user != null) return user;
        Map<String, Object> bare = new LinkedHashMap<>();
        bare.put("userId", userId);
        bare.put("nickName", "");
        bare.put("headPic", "");
        bare.put("integrity", 0);
        return bare;
    }

    /** All users the account area knows. */
    static List<Map<String, Object>> users() {
        return Users.all();
    }

    /** The ids the user follows (removing one unfollows). */
    static Set<String> follows(String userId) {
        return SocialRoutes.FOLLOWS.computeIfAbsent(userId, id -> Collections.synchronizedMap(new LinkedHashMap<>())).keySet();
    }

    /** Every group with its member count and whether the viewer is in it, the fullest first. */
    static List<Map<String, Object>> groups(String viewer) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> group : SocialRoutes.GROUPS.entrySet()) {
            Map<String, Object> bean = new LinkedHashMap<>(group.getValue());
            Map<String, String> members = SocialRoutes.MEMBERS.get(group.getKey());
            bean.put("userNumber", members == null ? 0 : members.size());
            bean.put("isJoined", members != null && viewer != null && members.containsKey(viewer));
            list.add(bean);
        }
        list.sort((a, b) -> Integer.compare((Integer) b.get("userNumber"), (Integer) a.get("userNumber")));
        return list;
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
