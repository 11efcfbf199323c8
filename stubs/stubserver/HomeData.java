/*
 * Part of the server stand-in (see PieServer): Home's access to state other areas keep — the users
 * (Users), who follows whom and the groups (SocialRoutes), the voice rooms (RoomRoutes.rooms) and the
 * wallet's task gold (WalletRoutes.credit, gold5). The room and wallet routes come from other
 * branches, so those two are looked up by name; without them Home sees no rooms and credits no
 * wallet.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HomeData {

    private HomeData() {
    }

    /** Every voice room, each {audioId, audioName, audioDesc, frequency, audioType, audioPic, tags, userId, online}. */
    static List<Map<String, Object>> rooms() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (RoomRoutes.Room room : RoomRoutes.rooms.values()) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("audioId", room.id);
            map.put("audioName", room.name);
            map.put("audioDesc", room.name); // see RoomRoutes.info
            map.put("frequency", room.id); // the radio and record cells' "Frequency" (AudioRoomInfo: 房频) is the room's number
            map.put("audioType", room.type);
            map.put("audioPic", room.pic);
            map.put("tags", room.tags);
            map.put("userId", room.hostId);
            map.put("online", room.members.size());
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
        WalletRoutes.credit(userId, 5, (double) gold, null);
    }
}
