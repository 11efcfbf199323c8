/*
 * Part of the server stand-in (see PieServer): games and video rooms. The game list goes out as the
 * static_config resource "game"; each game is a zip (a minimal placeholder page) served at
 * game_zip/<id>. Game rooms are IM chat rooms: game_join puts the player in, in-game chat, invites,
 * play-again and leaving are relayed through ImRelay. Matching pairs two players waiting for the
 * same game. Video rooms are IM groups made by video_create; video_near lists them, video_info answers one.
 * Home's banners (static_config "banner") open the games and the video rooms.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.alibaba.fastjson.JSON;

import static stubserver.StartRoutes.mapOf;

public final class GameRoutes {

    static final int NOT_LOGGED_IN = 99;
    static final int PARAMETER_ERROR = 33003;
    static final int BALANCE_NOT_ENOUGH = 23000011;
    static final int GAME_GROUP = 4;

    private static final Map<Integer, Map<String, Object>> games = new LinkedHashMap<>();
    /** Players waiting for a match, by game id. */
    private static final Map<Integer, String> waiting = new ConcurrentHashMap<>();
    /** Games played per game id and user id (the ranking). */
    private static final Map<Integer, Map<String, Integer>> plays = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> videoRooms = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> videoMuted = new ConcurrentHashMap<>();
    private static final AtomicInteger roomSeq = new AtomicInteger(5000);

    private GameRoutes() {
    }

    static void install(PieServer server) {
        String[][] list = {{"1", "Tap Race", "0"}, {"2", "Memory Cards", "10"}};
        for (String[] g : list) {
            Map<String, String> names = new LinkedHashMap<>();
            for (String lang : StartRoutes.LANGS) names.put(lang, g[1]);
            int id = Integer.parseInt(g[0]);
            games.put(id, mapOf("id", id, "name", names, "gameZipUrl", server.baseUrl() + "/game_zip/game" + id + ".zip",
                    "icon", "game/" + id + ".png", "image", "game/" + id + ".png", "url", "index.html",
                    "instruction", g[1], "ticket", mapOf("number", g[2], "type", "0"), "award", "0", "number", "2", "userNumber", "0",
                    "startColor", "#7A9CFF", "endColor", "#5A7CFF"));
        }
        StartRoutes.resource("game", new ArrayList<>(games.values()));
        publishBanners();

        server.route("game_zip", request -> {
            String name = request.pathArgs.isEmpty() ? "" : request.pathArgs.get(0);
            Map<String, Object> game = games.get(parse(name.replaceAll("\\D", "")));
            return game == null ? PieServer.Reply.error(PARAMETER_ERROR) : zip(game);
        });
        server.route("game_rule_h5", request -> PieServer.Reply.raw("<html><body><p>Play fair, have fun.</p></body></html>"));
        server.route("game_pay_validate", GameRoutes::payValidate);
        server.route("game_join", GameRoutes::join);
        server.route("game_out", request -> {
            String userId = Sessions.userId(request.token());
            String groupId = request.param("groupId");
            if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
            ImRelay.sendChatRoom(userId, groupId, "PIE:GroupLeave", mapOf("groupId", groupId, "groupType", String.valueOf(GAME_GROUP),
                    "userId", userId, "online", 1, "lastRoomCloseTime", System.currentTimeMillis()));
            ImRelay.quitChatRoom(groupId, userId);
            return null;
        });
        server.route("send_game_message", request -> {
            String userId = Sessions.userId(request.token());
            if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
            Map<?, ?> extern = externOf(request);
            // the sender's screen shows its own line already
            ImRelay.sendChatRoomExcept(userId, request.param("groupId"), "PIE:GroupCustomMessage", mapOf("fromUserId", userId,
                    "fromUserNickName", extern.get("fromUserNickName"), "fromUserPic", extern.get("fromUserPic"), "sex", 0,
                    "groupId", request.param("groupId"), "groupType", String.valueOf(GAME_GROUP),
                    "message", request.param("content"), "messageType", request.param("messageType")));
            return null;
        });
        server.route("game_invite", GameRoutes::invite);
        server.route("send_game_again", request -> {
            String userId = Sessions.userId(request.token());
            if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
            String groupId = request.param("groupId");
            String againId = "A" + roomSeq.incrementAndGet();
            Map<?, ?> extern = externOf(request);
            Map<String, Object> again = mapOf("againId", againId, "gameId", parse(request.param("gameId")), "gameName", request.param("name"),
                    "gamePic", extern.get("gamePic"), "fromUserId", userId, "fromUserName", extern.get("fromUserName"),
                    "fromUserHeadPic", extern.get("fromUserHeadPic"), "groupId", groupId, "groupType", GAME_GROUP);
            for (String member : ImRelay.chatRoomMembers(groupId)) {
                if (!member.equals(userId)) ImRelay.sendPrivate(userId, member, "PIE:GameAgain", again);
            }
            return mapOf("againId", againId, "groupId", groupId);
        });
        server.route("game_match", GameRoutes::match);
        server.route("game_match_out", request -> {
            String userId = Sessions.userId(request.token());
            if (userId != null) waiting.remove(parse(request.param("gameId")), userId);
            return null;
        });
        server.route("game_ranks", request -> {
            List<Map<String, Object>> ranks = new ArrayList<>();
            plays.getOrDefault(parse(request.param("gameId")), new LinkedHashMap<>()).forEach((userId, count) -> {
                Map<String, Object> rank = owner(userId);
                rank.put("value", count);
                ranks.add(rank);
            });
            ranks.sort((a, b) -> (Integer) b.get("value") - (Integer) a.get("value"));
            return ranks;
        });

        server.route("video_create", request -> {
            String userId = Sessions.userId(request.token());
            if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
            String groupId = "V" + roomSeq.incrementAndGet();
            ImRelay.joinGroup(groupId, userId);
            Map<String, Object> room = mapOf("groupId", groupId, "introduce", request.param("introduce"), "customerSdk", 0,
                    "distance", 0.0, "userNumber", 1, "owner", owner(userId),
                    "users", new ArrayList<>(), "connectUsers", new ArrayList<>());
            videoRooms.put(groupId, room);
            publishBanners();
            return room;
        });
        server.route("video_info", request -> {
            Map<String, Object> room = videoRooms.get(String.valueOf(request.param("groupId")));
            return room == null ? PieServer.Reply.error(PARAMETER_ERROR) : room;
        });
        server.route("video_near", request -> {
            List<Map<String, Object>> rooms = new ArrayList<>(videoRooms.values());
            int no = parse(request.param("no"));
            int size = request.param("size") == null ? 20 : parse(request.param("size"));
            return new ArrayList<>(rooms.subList(Math.min(no, rooms.size()), Math.min(no + size, rooms.size())));
        });
        server.route("video_mute", request -> videoMute(request, true));
        server.route("video_unmute", request -> videoMute(request, false));
    }

    /**
     * Home's banners (static_config "banner", BannerInfo): one opening each game's match screen (type 7), then
     * one entering each video room (type 5), the newest first; a new version whenever they change.
     */
    private static synchronized void publishBanners() {
        List<Object> banners = new ArrayList<>();
        for (Map<String, Object> game : games.values()) {
            banners.add(mapOf("id", "game" + game.get("id"), "type", 7, "image", game.get("image"), "content", mapOf("gameId", game.get("id"))));
        }
        videoRooms.keySet().stream().sorted(java.util.Comparator.reverseOrder()).forEach(groupId ->
                banners.add(mapOf("id", groupId, "type", 5, "image", "video/cover.png", "content", mapOf("groupId", groupId))));
        StartRoutes.RESOURCES.put("banner", mapOf("version", String.valueOf(banners.hashCode()), "data", banners));
    }

    /** The user as the game ranks, players and video owners name them: id, nickname, picture, sex and age. */
    private static Map<String, Object> owner(String userId) {
        Map<String, Object> user = SocialUsers.get(userId);
        long birthday = user.get("birthday") instanceof Number ? ((Number) user.get("birthday")).longValue() : 0;
        return mapOf("userId", userId, "nickName", user.get("nickName"), "headPic", user.get("headPic"), "sex", user.get("sex"), "age", Users.age(birthday));
    }

    /** Code 0 when the user's diamonds cover the game's ticket (type "0", paid in diamonds); else 23000011. */
    private static Object payValidate(PieServer.Request request) {
        String userId = Sessions.userId(request.token());
        if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        Map<String, Object> game = games.get(parse(request.param("gameId")));
        if (game == null) return PieServer.Reply.error(PARAMETER_ERROR);
        int price = parse((String) ((Map<?, ?>) game.get("ticket")).get("number"));
        double diamonds = (Double) ((Map<?, ?>) WalletRoutes.coins(userId).get("gold1")).get("balance");
        return diamonds >= price ? JSON.toJSONString(mapOf("validate", true)) : PieServer.Reply.error(BALANCE_NOT_ENOUGH);
    }

    private static Object join(PieServer.Request request) {
        String userId = Sessions.userId(request.token());
        if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        String groupId = request.param("groupId");
        ImRelay.joinChatRoom(groupId, userId);
        // Tells the room (an inviter waiting for this player) who came in.
        Map<String, Object> joined = owner(userId);
        joined.putAll(mapOf("groupId", groupId, "groupType", String.valueOf(GAME_GROUP), "userId", parse(userId), "online", 1));
        ImRelay.sendChatRoom(userId, groupId, "PIE:GroupJoin", joined);
        int gameId = parse(groupId.replaceAll("^G(\\d+)_.*$", "$1"));
        plays.computeIfAbsent(gameId, id -> new ConcurrentHashMap<>()).merge(userId, 1, Integer::sum);
        return mapOf("groupId", groupId, "gameId", gameId, "language", 200, "customerSdk", 0,
                "createTime", System.currentTimeMillis(), "match", false);
    }

    /** A game room for one game: its id carries the game id (G<game>_<n>). */
    private static String newRoom(int gameId) {
        return "G" + gameId + "_" + roomSeq.incrementAndGet();
    }

    /** Invites friends to a new game room: each gets a GameInvite and the inviter is put in the room. */
    private static Object invite(PieServer.Request request) {
        String userId = Sessions.userId(request.token());
        if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        int gameId = parse(request.param("gameId"));
        String groupId = newRoom(gameId);
        Map<?, ?> extern = externOf(request);
        ImRelay.joinChatRoom(groupId, userId);
        List<String> users = request.param("toUserIds") == null ? new ArrayList<>() : JSON.parseArray(request.param("toUserIds"), String.class);
        for (String to : users) {
            ImRelay.sendPrivate(userId, to, "PIE:GameInvite", mapOf("gameId", gameId, "gameName", request.param("name"),
                    "gamePic", extern.get("gamePic"), "fromUserId", userId, "fromUserName", extern.get("fromUserName"),
                    "fromUserHeadPic", extern.get("fromUserHeadPic"), "groupId", groupId, "groupType", GAME_GROUP, "extern", ""));
        }
        return mapOf("groupId", groupId, "againId", null);
    }

    /** The first asker waits; the second for the same game is matched with them in a new room. */
    private static Object match(PieServer.Request request) {
        String userId = Sessions.userId(request.token());
        if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        int gameId = parse(request.param("gameId"));
        String other = waiting.putIfAbsent(gameId, userId);
        if (other == null || other.equals(userId)) return null;
        waiting.remove(gameId, other);
        String groupId = newRoom(gameId);
        List<Object> users = new ArrayList<>();
        for (String id : Arrays.asList(other, userId)) {
            Map<String, Object> player = owner(id);
            player.put("birthday", SocialUsers.get(id).get("birthday"));
            users.add(player);
        }
        Map<String, Object> success = mapOf("groupId", groupId, "groupType", GAME_GROUP, "st", System.currentTimeMillis(), "users", users);
        ImRelay.sendPrivate(other, userId, "PIE:GroupMatchSuccess", success);
        ImRelay.sendPrivate(userId, other, "PIE:GroupMatchSuccess", success);
        return null;
    }

    private static Object videoMute(PieServer.Request request, boolean ban) {
        String userId = Sessions.userId(request.token());
        if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        Map<String, Object> room = videoRooms.get(String.valueOf(request.param("groupId")));
        if (room == null || !userId.equals(((Map<?, ?>) room.get("owner")).get("userId"))) return PieServer.Reply.error(PARAMETER_ERROR);
        videoMuted.put(request.param("groupId") + "/" + request.param("toUserId"), ban);
        return null;
    }

    /** Whether the user is muted in the video room (for the group chat route). */
    public static boolean isVideoMuted(String groupId, String userId) {
        return Boolean.TRUE.equals(videoMuted.get(groupId + "/" + userId));
    }

    public static boolean isVideoRoom(String groupId) {
        return groupId != null && videoRooms.containsKey(groupId);
    }

    private static Map<?, ?> externOf(PieServer.Request request) {
        try {
            Map<?, ?> extern = JSON.parseObject(request.param("extern"));
            return extern == null ? new LinkedHashMap<>() : extern;
        } catch (Exception e) {
            return new LinkedHashMap<>();
        }
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The game's zip: one placeholder page that can end the game (a draw) through the app's bridge. */
    private static byte[] zip(Map<String, Object> game) throws Exception {
        String title = String.valueOf(((Map<?, ?>) game.get("name")).get("200"));
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1><p id=\"query\"></p>"
                + "<button onclick=\"window.PieGame && PieGame.gameOver('{&quot;win_id&quot;:&quot;-1&quot;,&quot;user_list&quot;:[],&quot;data_list&quot;:[]}')\">End</button>"
                + "<script>document.getElementById('query').textContent = location.search;</script></body></html>";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(page.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
