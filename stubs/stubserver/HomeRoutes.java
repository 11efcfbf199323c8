/*
 * Part of the server stand-in (see PieServer): the endpoints of Home and its tabs — the voice-room
 * lists of tab 0 (built from the rooms and groups other areas create, through HomeData), the once-a-day
 * sign-in, the tasks of tab 2 with their gold, invite codes, the Me tab's own info,
 * nearby users, followed rooms, and the albums (rooms with recorded programs).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class HomeRoutes {

    static final int NOT_LOGGED_IN = 99;
    static final int ALREADY_DONE = 1;
    static final int BAD_CODE = 2;

    /** A user's sign-in and task progress. */
    static final class Progress {
        int signedDays;
        String lastSignDay = "";
        String awardDay = "";
        long dayGold;
        long totalGold;
        String invitedBy;
        /** task id -> "0" not done, "1" done and waiting to be claimed, "2" claimed. */
        final Map<String, String> taskStates = new ConcurrentHashMap<>();
        /** daily task id -> the day its state was set; a state of an earlier day no longer counts. */
        final Map<String, String> stateDays = new ConcurrentHashMap<>();
    }

    /** {taskId, taskBigType (1 newbie, 2 daily, 3 privilege), taskType, name, award}. */
    private static final String[][] TASKS = {
            {"1", "1", "1", "Sign in for the first time", "20"},
            {"2", "1", "2", "Fill in an invitation code", "50"},
            {"3", "2", "3", "Recharge", "100"},
            {"4", "2", "4", "Invite friends", "100"},
            {"5", "2", "5", "Share a room", "10"},
            {"6", "2", "6", "Today's benefits", "10"},
            {"7", "3", "7", "Stay in rooms", "0"},
            {"8", "3", "8", "Send messages", "0"},
            {"9", "3", "9", "Receive likes", "0"},
            {"10", "3", "10", "Group building authority", "0"},
            {"11", "3", "11", "Broadcast privileges", "0"},
    };

    static final Map<String, Progress> progress = new ConcurrentHashMap<>();

    private HomeRoutes() {
    }

    static void install(PieServer server) {
        server.route("recommend_banner", r -> banners());
        // the hot page's FM row (audio_type 5): the radio rooms (type 3); its Recordings row (6): the albums
        server.route("recommend_data_info", r -> "5".equals(r.param("audio_type")) ? withType(HomeData.rooms(), "3") : recorded(HomeData.rooms()));
        server.route("audio_recommend", r -> page(withTag(HomeData.rooms(), r.param("tags")), r));
        server.route("audio_tag", r -> page(withTag(HomeData.rooms(), r.param("tags")), r));
        server.route("audio_follow_new", r -> loggedIn(r, me -> page(followed(me, null), r)));
        server.route("audio_broadcasting", r -> page(withType(HomeData.rooms(), "3"), r));
        server.route("audio_broadcasting_follow", r -> loggedIn(r, me -> page(followed(me, "3"), r)));
        // albums: the rooms with recorded programs, of a record tag ("hot" or none: all), or of the hosts followed
        server.route("audio_record", r -> page(recorded(withTag(HomeData.rooms(), "hot".equals(r.param("record_type")) ? null : r.param("record_type"))), r));
        server.route("audio_record_follow", r -> loggedIn(r, me -> page(recorded(followed(me, null)), r)));
        server.route("audio_room_record_items", RoomRoutes::recordItems);
        server.route("record_room_play", r -> "1");
        server.route("audio_follow_list", r -> loggedIn(r, me -> page(followed(r.param("user_id") == null ? me : r.param("user_id"), null), r)));
        server.route("audio_unfollow", r -> loggedIn(r, me -> {
            for (Map<String, Object> room : HomeData.rooms()) {
                if (room.get("audioId").equals(r.param("audio_id"))) HomeData.follows(me).remove(String.valueOf(room.get("userId")));
            }
            return "1";
        }));
        server.route("group_hot", r -> {
            List<Map<String, Object>> groups = HomeData.groups(Sessions.userId(r.token()));
            int size = parse(r.param("size"), 10);
            return StartRoutes.mapOf("total", groups.size(), "page", 1, "pageSize", size, "pageCount", (groups.size() + size - 1) / Math.max(1, size),
                    "list", new ArrayList<>(groups.subList(0, Math.min(size, groups.size()))));
        });
        server.route("rank_new_list", r -> ranking());

        server.route("user_sign_info", r -> loggedIn(r, me -> signState(progress(me))));
        server.route("user_sign", r -> loggedIn(r, HomeRoutes::sign));
        server.route("activity_query_user_isOrDiaLog", r -> new ArrayList<>());
        server.route("user_invite_code", r -> loggedIn(r, HomeRoutes::inviteCode));
        server.route("user_task_invite_num", r -> loggedIn(r, me -> String.valueOf(invited(me))));
        server.route("user_task_fill_invitecode", r -> loggedIn(r, me -> fillInviteCode(me, r.param("invite_code"))));
        server.route("user_task_new_list", r -> loggedIn(r, me -> tasks(me, r.param("task_type"))));
        server.route("user_task_new_right_list", r -> loggedIn(r, me -> tasks(me, r.param("task_type"))));
        server.route("user_task_day_award", r -> loggedIn(r, me -> String.valueOf(dayGold(progress(me)))));
        server.route("user_task_total_award", r -> loggedIn(r, me -> String.valueOf(progress(me).totalGold)));
        server.route("user_task_receive_award", r -> loggedIn(r, me -> receive(me, r.param("task_id"))));
        server.route("task_comsumed", r -> loggedIn(r, me -> {
            Object reward = receive(me, r.param("id"));
            return reward instanceof PieServer.Reply ? reward : ((Map<?, ?>) reward).get("number");
        }));
        server.route("user_task_info", r -> loggedIn(r, HomeRoutes::taskStates));
        StartRoutes.resource("task", taskDefinitions());
        server.route("tip_h5", r -> PieServer.Reply.raw("<html><body><p>Sign in every day and finish tasks to earn gold.</p></body></html>"));

        server.route("self_info", r -> loggedIn(r, HomeRoutes::selfInfo));
        server.route("user_near", r -> loggedIn(r, me -> nearby(me, r)));
    }

    private interface Job {
        Object run(String me) throws Exception;
    }

    private static Object loggedIn(PieServer.Request request, Job job) throws Exception {
        String me = Sessions.userId(request.token());
        return me == null ? PieServer.Reply.error(NOT_LOGGED_IN) : job.run(me);
    }

    static Progress progress(String userId) {
        return progress.computeIfAbsent(userId, id -> new Progress());
    }

    private static String today() {
        return java.time.LocalDate.now().toString();
    }

    // ---- room lists ----

    private static List<Map<String, Object>> withType(List<Map<String, Object>> rooms, String type) {
        rooms.removeIf(room -> !type.equals(room.get("audioType")));
        return rooms;
    }

    /** Rooms carrying one of the tags; none given keeps every room. */
    private static List<Map<String, Object>> withTag(List<Map<String, Object>> rooms, String tags) {
        List<String> wanted = new ArrayList<>(Arrays.asList(tags == null ? new String[0] : tags.replaceAll("[\\[\\]\" ]", "").split(",")));
        wanted.removeIf(String::isEmpty);
        if (wanted.isEmpty()) return rooms;
        rooms.removeIf(room -> {
            Object roomTags = room.get("tags");
            if (roomTags == null) return true;
            for (String tag : String.valueOf(roomTags).split(",")) if (wanted.contains(tag)) return false;
            return true;
        });
        return rooms;
    }

    private static List<Map<String, Object>> followed(String userId, String type) {
        Set<String> hosts = HomeData.follows(userId);
        List<Map<String, Object>> rooms = HomeData.rooms();
        rooms.removeIf(room -> !hosts.contains(String.valueOf(room.get("userId"))) || (type != null && !type.equals(room.get("audioType"))));
        return rooms;
    }

    /** The rooms that hold recorded programs (RoomRoutes.records). */
    private static List<Map<String, Object>> recorded(List<Map<String, Object>> rooms) {
        rooms.removeIf(room -> RoomRoutes.records.getOrDefault(String.valueOf(room.get("audioId")), new ArrayList<>()).isEmpty());
        return rooms;
    }

    /** {total, index, length, list}: the busiest rooms first, from index, at most length of them. */
    private static Map<String, Object> page(List<Map<String, Object>> rooms, PieServer.Request request) {
        rooms.sort(Comparator.comparing((Map<String, Object> room) -> (Integer) room.get("online")).reversed());
        int index = Math.max(0, parse(request.param("index"), 0));
        int length = parse(request.param("length"), 20);
        List<Object> list = new ArrayList<>();
        for (int i = index; i < rooms.size() && list.size() < length; i++) list.add(roomItem(rooms.get(i)));
        return StartRoutes.mapOf("total", rooms.size(), "index", index + list.size(), "length", list.size(), "list", list);
    }

    /** A room as the lists' VoiceRecommendBean reads it. */
    private static Map<String, Object> roomItem(Map<String, Object> room) {
        Map<String, Object> item = new LinkedHashMap<>(room);
        Object tags = room.get("tags");
        item.put("tags", tags == null || String.valueOf(tags).isEmpty() ? new ArrayList<>() : Arrays.asList(String.valueOf(tags).split(",")));
        item.put("audioIdX", parse(String.valueOf(room.get("audioId")), 0));
        item.put("playCount", 0);
        return item;
    }

    /** One banner for each live room, opening it (bannerType 1). */
    private static List<Object> banners() {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> room : HomeData.rooms()) {
            list.add(StartRoutes.mapOf("bannerId", room.get("audioId"), "bannerTitle", room.get("audioName"), "bannerType", "1",
                    "bannerState", "1", "audioId", room.get("audioId"), "groupId", "", "itemId", "", "bannerUrl", room.get("audioPic"), "webUrl", ""));
        }
        return list;
    }

    /** The hosts of the busiest rooms; the gift rankings have no senders here yet. */
    private static Map<String, Object> ranking() {
        List<Map<String, Object>> rooms = HomeData.rooms();
        rooms.sort(Comparator.comparing((Map<String, Object> room) -> (Integer) room.get("online")).reversed());
        List<Object> hosts = new ArrayList<>();
        for (Map<String, Object> room : rooms) {
            Map<String, Object> user = HomeData.user(String.valueOf(room.get("userId")));
            hosts.add(StartRoutes.mapOf("audioId", room.get("audioId"), "userId", room.get("userId"), "nickName", user.get("nickName"),
                    "headPic", user.get("headPic"), "sex", String.valueOf(user.get("sex")), "birthday", String.valueOf(user.get("birthday")),
                    "num", String.valueOf(room.get("online")), "online", "1"));
            if (hosts.size() == 3) break;
        }
        return StartRoutes.mapOf("host", rankingBean("host", hosts), "recv_sugar", rankingBean("recv_sugar", new ArrayList<>()),
                "rich", rankingBean("rich", new ArrayList<>()));
    }

    private static Map<String, Object> rankingBean(String title, List<Object> list) {
        return StartRoutes.mapOf("index", "0", "length", String.valueOf(list.size()), "title", title, "total", String.valueOf(list.size()), "list", list);
    }

    // ---- sign-in ----

    /** index: the day to sign (0-based, seven-day cycle), or the day signed today with state "1". */
    private static Map<String, Object> signState(Progress p) {
        boolean signedToday = today().equals(p.lastSignDay);
        int index = signedToday ? (p.signedDays - 1) % 7 : p.signedDays % 7;
        return StartRoutes.mapOf("index", index, "state", signedToday ? "1" : "0");
    }

    private static synchronized Object sign(String me) {
        Progress p = progress(me);
        if (today().equals(p.lastSignDay)) return PieServer.Reply.error(ALREADY_DONE);
        int day = p.signedDays % 7;
        long award = signAward(day);
        p.signedDays++;
        p.lastSignDay = today();
        addGold(me, p, award);
        if (!"2".equals(p.taskStates.get("1"))) setState(p, "1", "1");
        return String.valueOf(award);
    }

    /** The day's award from the sign table that static_config hands out. */
    private static long signAward(int day) {
        Object data = StartRoutes.RESOURCES.get("sign").get("data");
        if (!(data instanceof List) || ((List<?>) data).size() <= day) return 0;
        Object awards = ((Map<?, ?>) ((List<?>) data).get(day)).get("awards");
        if (!(awards instanceof List) || ((List<?>) awards).isEmpty()) return 0;
        return parse(String.valueOf(((Map<?, ?>) ((List<?>) awards).get(0)).get("number")), 0);
    }

    private static void addGold(String me, Progress p, long gold) {
        if (!today().equals(p.awardDay)) {
            p.awardDay = today();
            p.dayGold = 0;
        }
        p.dayGold += gold;
        p.totalGold += gold;
        HomeData.creditTaskGold(me, gold);
    }

    private static long dayGold(Progress p) {
        return today().equals(p.awardDay) ? p.dayGold : 0;
    }

    // ---- invites and tasks ----

    private static String inviteCode(String userId) {
        return "P" + userId;
    }

    private static int invited(String userId) {
        int count = 0;
        for (Progress p : progress.values()) if (userId.equals(p.invitedBy)) count++;
        return count;
    }

    private static synchronized Object fillInviteCode(String me, String code) {
        Progress p = progress(me);
        if (p.invitedBy != null) return PieServer.Reply.error(ALREADY_DONE);
        if (code == null || !code.startsWith("P") || code.equals(inviteCode(me))) return PieServer.Reply.error(BAD_CODE);
        String inviter = code.substring(1);
        if (HomeData.users().stream().noneMatch(u -> inviter.equals(String.valueOf(u.get("userId")))) && !progress.containsKey(inviter)) {
            return PieServer.Reply.error(BAD_CODE);
        }
        p.invitedBy = inviter;
        setState(p, "2", "1");
        Progress theirs = progress(inviter);
        if (!"2".equals(state(theirs, "4"))) setState(theirs, "4", "1");
        return "1";
    }

    private static String state(Progress p, String taskId) {
        if (isDaily(taskId) && !today().equals(p.stateDays.get(taskId))) p.taskStates.remove(taskId);
        String state = p.taskStates.get(taskId);
        if (state == null && "6".equals(taskId)) return "1"; // today's benefits: there for the taking each day
        return state == null ? "0" : state;
    }

    private static boolean isDaily(String taskId) {
        for (String[] task : TASKS) if (task[0].equals(taskId)) return "2".equals(task[1]);
        return false;
    }

    /** Sets a task's state; a daily task's state holds for today only. */
    private static void setState(Progress p, String taskId, String state) {
        p.taskStates.put(taskId, state);
        p.stateDays.put(taskId, today());
    }

    private static List<Object> tasks(String me, String bigType) {
        Progress p = progress(me);
        List<Object> list = new ArrayList<>();
        for (String[] task : TASKS) {
            if (!task[1].equals(bigType)) continue;
            String state = state(p, task[0]);
            // the group building authority: reached while the user owns no group (group_create_ready's flag)
            if ("10".equals(task[0]) && "0".equals(state) && SocialRoutes.ownedGroup(me) == null) state = "1";
            list.add(StartRoutes.mapOf("taskId", task[0], "taskBigType", task[1], "taskType", task[2], "taskName", com.alibaba.fastjson.JSON.toJSONString(StartRoutes.mapOf(String.valueOf(HomeData.user(me).get("languageType")), task[3])),
                    "awardNum", task[4], "taskPic", "", "createTime", "0", "userTaskValue", "0".equals(state) ? "0" : "1",
                    "taskSatisfaction", "1", "percent", "0".equals(state) ? "0" : "1", "userTaskState", state)); // percent: a fraction the app shows ×100
        }
        return list;
    }

    private static List<Object> taskStates(String me) {
        Progress p = progress(me);
        List<Object> list = new ArrayList<>();
        for (String[] task : TASKS) {
            String state = state(p, task[0]);
            // TaskActivity's states: "0" to do, "2" done and waiting to be claimed, "1" claimed
            list.add(StartRoutes.mapOf("id", task[0], "schedule", "0".equals(state) ? "0" : "1", "state", "1".equals(state) ? "2" : "2".equals(state) ? "1" : "0", "total", "1"));
        }
        return list;
    }

    /**
     * The tasks as TaskActivity reads them (static_config "task", a JSON text): the name per language, the
     * trigger that picks the screen its "go" opens (26 the sign-in, 16/17/33 the tasks tab, 39/41 the rooms tab,
     * 12 the tips page, others none) and the gold award (type 15).
     */
    private static String taskDefinitions() {
        String[] triggers = {"26", "16", "10", "17", "39", "12", "22", "41", "11", "33", "34"};
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < TASKS.length; i++) {
            Map<String, Object> names = new LinkedHashMap<>();
            for (String lang : StartRoutes.LANGS) names.put(lang, TASKS[i][3]);
            list.add(StartRoutes.mapOf("id", TASKS[i][0], "name", names, "trigger", triggers[i], "awards",
                    Arrays.asList(StartRoutes.mapOf("id", TASKS[i][0], "image", "", "special", "0", "number", TASKS[i][4], "type", "15"))));
        }
        return com.alibaba.fastjson.JSON.toJSONString(list);
    }

    /** Claims a done task once: its gold is added, and the reward {image, number} answered. */
    private static synchronized Object receive(String me, String taskId) {
        Progress p = progress(me);
        for (String[] task : TASKS) {
            if (!task[0].equals(taskId)) continue;
            if (!"1".equals(state(p, taskId))) return PieServer.Reply.error(ALREADY_DONE);
            setState(p, taskId, "2");
            addGold(me, p, parse(task[4], 0));
            return StartRoutes.mapOf("image", "sign/gold.png", "number", task[4]);
        }
        return PieServer.Reply.error(BAD_CODE);
    }

    // ---- me tab, nearby ----

    private static Map<String, Object> selfInfo(String me) {
        String audioId = "";
        for (Map<String, Object> room : HomeData.rooms()) if (me.equals(room.get("userId"))) audioId = String.valueOf(room.get("audioId"));
        int fans = 0;
        for (Map<String, Object> user : HomeData.users()) {
            String id = String.valueOf(user.get("userId"));
            if (!id.equals(me) && HomeData.follows(id).contains(me)) fans++;
        }
        return StartRoutes.mapOf("user", HomeData.user(me), "audio", StartRoutes.mapOf("audioId", audioId, "inAudio", !audioId.isEmpty()),
                "friend", false, "user_like_num", HomeData.follows(me).size(), "like_user_num", fans);
    }

    private static Map<String, Object> nearbyUser(Map<String, Object> user) {
        Map<String, Object> item = new LinkedHashMap<>(user);
        item.put("distance", "0");
        // the room the user is in (groupType 2, its audio type as the subtype), or none ("0")
        RoomRoutes.Room room = RoomRoutes.rooms.values().stream()
                .filter(r -> r.members.contains(String.valueOf(user.get("userId")))).findFirst().orElse(null);
        item.put("groupType", room == null ? "0" : "2");
        item.put("groupSubType", room == null ? "" : room.type);
        return item;
    }

    /** Every other user, filtered by sex when one is asked for, from index, length of them. */
    private static Map<String, Object> nearby(String me, PieServer.Request request) {
        String sex = request.param("sex");
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> user : HomeData.users()) {
            if (me.equals(String.valueOf(user.get("userId")))) continue;
            if (("1".equals(sex) || "2".equals(sex)) && !sex.equals(String.valueOf(user.get("sex")))) continue;
            all.add(nearbyUser(user));
        }
        int index = Math.max(0, parse(request.param("index"), 0));
        int length = parse(request.param("length"), 20);
        List<Object> list = all.subList(Math.min(index, all.size()), Math.min(index + length, all.size()));
        return StartRoutes.mapOf("list", new ArrayList<>(list), "index", String.valueOf(index + list.size()), "total", String.valueOf(all.size()));
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
