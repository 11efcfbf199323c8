/*
 * Part of the server stand-in (see PieServer): the KTV endpoints. A song catalogue (audio_song_list,
 * files served at song_file/<name>), each host's own songs (audio_story_list), and per voice room a
 * song queue with an open/paused flag. The head of a queue is the singer's turn: its user gets
 * PIE:AudioSongReady (extern = the song), takes the sing seat (audio_song_up_mic, broadcast as
 * PIE:GroupSongConnect state "0") and leaves it (audio_song_down_mic, state "1"), after which the
 * next entry is up. Queue changes are broadcast to the room (PIE:AudioSongApply/Delete/Up,
 * PIE:SongListUpdateTip); a host's cut of a song being sung reaches the singer as PIE:AudioSongCut;
 * pause/resume reach the room as PIE:AudioSongPause. Entry states: "0" waiting, "1" up, "3" singing.
 */
package stubserver;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class SongRoutes {
    static final int NOT_LOGGED_IN = 99;
    static final int PARAMETER_ERROR = 33003;
    static final int NOT_HOST = 27000040;
    static final int SONG_CLOSED = 27000041;

    /** The catalogue, each the app's Song shape. */
    public static final List<Map<String, Object>> SONGS = Collections.synchronizedList(new ArrayList<>());
    /** host user id -> that host's own songs, each {name,url,songId,size} (KTVSongExclusiveData). */
    public static final Map<String, List<Map<String, Object>>> HOST_SONGS = new ConcurrentHashMap<>();
    /** song_file/<name> -> content. */
    private static final Map<String, String> FILES = new ConcurrentHashMap<>();
    private static final Map<String, Queue> queues = new ConcurrentHashMap<>();
    private static final AtomicLong applyIds = new AtomicLong(1);

    private static final class Queue {
        final List<Map<String, Object>> entries = new ArrayList<>();
        String open = "1";
        String singer;
    }

    private SongRoutes() {
    }

    static void install(PieServer server) {
        String[][] songs = {{"1", "Moonlight River", "Lena Park"}, {"2", "Paper Boats", "The Harbour"}, {"3", "Ten Years", "Eason Lee"}};
        for (String[] s : songs) addSong(server.baseUrl(), s[0], s[1], s[2]);
        server.route("song_file/%s", r -> FILES.containsKey(r.pathArgs.get(0)) ? PieServer.Reply.raw(FILES.get(r.pathArgs.get(0))) : PieServer.Reply.error(PARAMETER_ERROR));
        server.route("audio_song_list", SongRoutes::songList);
        server.route("audio_story_list", r -> HOST_SONGS.getOrDefault(String.valueOf(r.param("userId")), new ArrayList<>()));
        server.route("audio_song_user_list_new", SongRoutes::userList);
        server.route("audio_song_apply", SongRoutes::apply);
        server.route("audio_song_cancel", r -> remove(r, false));
        server.route("audio_song_delete", r -> remove(r, true));
        server.route("audio_song_cut", SongRoutes::cut);
        server.route("audio_song_up", SongRoutes::up);
        server.route("audio_song_pause", r -> setOpen(r, "0"));
        server.route("audio_song_recovery", r -> setOpen(r, "1"));
        server.route("audio_song_state", r -> queue(r.param("audio_id")).open);
        server.route("audio_song_current_singer", SongRoutes::currentSinger);
        server.route("audio_song_up_mic", SongRoutes::upMic);
        server.route("audio_song_down_mic", SongRoutes::downMic);
    }

    /** Adds a catalogue song with a small accompaniment file and an LRC lyrics file. */
    public static void addSong(String baseUrl, String songId, String name, String singer) {
        String music = "accompaniment of " + name + "\n";
        FILES.put(songId + ".mp3", music);
        FILES.put(songId + ".lrc", "[00:00.00]" + name + "\n[00:03.00]" + singer + "\n");
        Map<String, Object> song = new LinkedHashMap<>();
        song.put("songId", songId);
        song.put("songName", name);
        song.put("oriSinger", singer);
        song.put("uploader", "Pie");
        song.put("songSrc", baseUrl + "/song_file/" + songId + ".mp3");
        song.put("lyricsSrc", baseUrl + "/song_file/" + songId + ".lrc");
        song.put("songSize", (long) music.getBytes(StandardCharsets.UTF_8).length);
        song.put("uploadTime", String.valueOf(System.currentTimeMillis()));
        SONGS.add(song);
    }

    private static Object songList(PieServer.Request r) {
        String text = r.param("searchText") == null ? "" : r.param("searchText").toLowerCase();
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (SONGS) {
            for (Map<String, Object> song : SONGS) {
                if (String.valueOf(song.get("songName")).toLowerCase().contains(text)
                        || String.valueOf(song.get("oriSinger")).toLowerCase().contains(text)) found.add(song);
            }
        }
        int start = r.param("start") == null ? 0 : Integer.parseInt(r.param("start"));
        int size = r.param("size") == null ? found.size() : Integer.parseInt(r.param("size"));
        List<Map<String, Object>> page = found.subList(Math.min(start, found.size()), Math.min(start + size, found.size()));
        return mapOf("total", found.size(), "index", start, "length", page.size(), "list", new ArrayList<>(page));
    }

    private static Queue queue(String audioId) {
        return queues.computeIfAbsent(String.valueOf(audioId), k -> new Queue());
    }

    private static Object userList(PieServer.Request r) {
        Queue q = queue(r.param("audio_id"));
        synchronized (q) {
            return mapOf("total", String.valueOf(q.entries.size()), "index", "0", "length", String.valueOf(q.entries.size()), "list", new ArrayList<>(q.entries));
        }
    }

    private static Object apply(PieServer.Request r) {
        String userId = Sessions.userId(r.token());
        if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        String audioId = r.param("audio_id");
        String songId = r.param("song_id");
        if (audioId == null || songId == null) return PieServer.Reply.error(PARAMETER_ERROR);
        Queue q = queue(audioId);
        Map<String, Object> song = findSong(songId);
        Map<String, Object> attr = r.param("song_attr") == null ? new LinkedHashMap<>() : JSON.parseObject(r.param("song_attr"));
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("applyId", String.valueOf(applyIds.getAndIncrement()));
        entry.put("audioId", audioId);
        entry.put("userId", userId);
        Map<String, Object> user = Users.get(userId);
        entry.put("userName", user == null ? userId : user.get("nickName"));
        entry.put("headPic", user == null ? "" : user.get("headPic"));
        entry.put("songId", songId);
        entry.put("songName", song != null ? song.get("songName") : attr.get("song_name"));
        entry.put("oriSinger", song != null ? song.get("oriSinger") : attr.get("orisinger"));
        entry.put("state", "0");
        entry.put("createtime", System.currentTimeMillis());
        entry.put("beginSongTime", 0L);
        boolean first;
        synchronized (q) {
            if ("0".equals(q.open)) return PieServer.Reply.error(SONG_CLOSED);
            q.entries.add(entry);
            first = q.entries.size() == 1;
        }
        broadcast(audioId, userId, "PIE:AudioSongApply");
        listSize(audioId, q);
        if (first) nextUp(audioId, q);
        return "";
    }

    /** cancel: the caller's own entry; delete: any entry, by the host. Removing the head passes the turn on. */
    private static Object remove(PieServer.Request r, boolean byHost) {
        String userId = Sessions.userId(r.token());
        if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        String audioId = r.param("audio_id");
        if (byHost && !isHost(audioId, userId)) return PieServer.Reply.error(NOT_HOST);
        Queue q = queue(audioId);
        Map<String, Object> entry;
        synchronized (q) {
            int index = indexOf(q, r.param("apply_id"));
            if (index < 0) return PieServer.Reply.error(PARAMETER_ERROR);
            entry = q.entries.get(index);
            if (!byHost && !userId.equals(entry.get("userId"))) return PieServer.Reply.error(PARAMETER_ERROR);
            if (index == 0) return cutHead(audioId, q, userId);
            q.entries.remove(index);
        }
        broadcast(audioId, userId, "PIE:AudioSongDelete");
        listSize(audioId, q);
        return "";
    }

    private static Object cut(PieServer.Request r) {
        String userId = Sessions.userId(r.token());
        if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        String audioId = r.param("audio_id");
        if (!isHost(audioId, userId)) return PieServer.Reply.error(NOT_HOST);
        Queue q = queue(audioId);
        synchronized (q) {
            if (q.entries.isEmpty()) return PieServer.Reply.error(PARAMETER_ERROR);
            return cutHead(audioId, q, userId);
        }
    }

    /** Drops the head entry: a singer on the seat is told (and leaves it through down_mic); else the next is up now. */
    private static Object cutHead(String audioId, Queue q, String byUserId) {
        Map<String, Object> head = q.entries.remove(0);
        String headUser = String.valueOf(head.get("userId"));
        broadcast(audioId, byUserId, "PIE:AudioSongDelete");
        listSize(audioId, q);
        if (headUser.equals(q.singer)) {
            ImRelay.sendPrivate(ImRelay.SERVER_ID, headUser, "PIE:AudioSongCut", mapOf("groupType", "2", "groupId", audioId, "fromUserId", headUser));
        } else {
            nextUp(audioId, q);
        }
        return "";
    }

    private static Object up(PieServer.Request r) {
        String userId = Sessions.userId(r.token());
        if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        String audioId = r.param("audio_id");
        if (!isHost(audioId, userId)) return PieServer.Reply.error(NOT_HOST);
        Queue q = queue(audioId);
        synchronized (q) {
            int index = indexOf(q, r.param("apply_id"));
            if (index < 1) return PieServer.Reply.error(PARAMETER_ERROR);
            // the app swaps the pinned row with the second one (the head is being sung)
            Collections.swap(q.entries, index, 1);
        }
        broadcast(audioId, userId, "PIE:AudioSongUp");
        return "";
    }

    private static Object setOpen(PieServer.Request r, String open) {
        String userId = Sessions.userId(r.token());
        if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        String audioId = r.param("audio_id");
        if (!isHost(audioId, userId)) return PieServer.Reply.error(NOT_HOST);
        queue(audioId).open = open;
        ImRelay.sendChatRoom(userId, audioId, "PIE:AudioSongPause", mapOf("groupType", "2", "groupId", audioId, "fromUserId", userId, "state", open));
        return "";
    }

    private static Object currentSinger(PieServer.Request r) {
        Queue q = queue(r.param("audio_id"));
        synchronized (q) {
            if (q.singer == null || q.entries.isEmpty() || !q.singer.equals(q.entries.get(0).get("userId"))) return null;
            return q.entries.get(0);
        }
    }

    private static Object upMic(PieServer.Request r) {
        String userId = Sessions.userId(r.token());
        if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        String audioId = r.param("audio_id");
        Queue q = queue(audioId);
        Map<String, Object> head;
        synchronized (q) {
            if (q.entries.isEmpty() || !userId.equals(q.entries.get(0).get("userId"))) return PieServer.Reply.error(PARAMETER_ERROR);
            head = q.entries.get(0);
            head.put("state", "3");
            head.put("beginSongTime", System.currentTimeMillis());
            q.singer = userId;
        }
        ImRelay.sendChatRoom(userId, audioId, "PIE:GroupSongConnect", mapOf("groupType", "2", "groupId", audioId, "fromUserId", userId,
                "toUserId", userId, "state", "0", "extern", JSON.toJSONString(head)));
        return "";
    }

    private static Object downMic(PieServer.Request r) {
        String userId = Sessions.userId(r.token());
        if (userId == null) return PieServer.Reply.error(NOT_LOGGED_IN);
        String audioId = r.param("audio_id");
        Queue q = queue(audioId);
        synchronized (q) {
            boolean onSeat = userId.equals(q.singer);
            boolean isHead = !q.entries.isEmpty() && userId.equals(q.entries.get(0).get("userId"));
            if (!onSeat && !isHead) return "";
            if (onSeat) q.singer = null;
            if (isHead) q.entries.remove(0);
        }
        ImRelay.sendChatRoom(userId, audioId, "PIE:GroupSongConnect", mapOf("groupType", "2", "groupId", audioId, "fromUserId", userId,
                "toUserId", userId, "state", "1", "extern", ""));
        listSize(audioId, q);
        nextUp(audioId, q);
        return "";
    }

    /** Tells the head entry's user that their song is up (extern: the song, as the app's Song). */
    private static void nextUp(String audioId, Queue q) {
        Map<String, Object> head;
        synchronized (q) {
            if (q.entries.isEmpty() || q.singer != null) return;
            head = q.entries.get(0);
            head.put("state", "1");
        }
        Map<String, Object> song = findSong(String.valueOf(head.get("songId")));
        if (song == null) song = mapOf("songId", head.get("songId"), "songName", head.get("songName"), "oriSinger", head.get("oriSinger"));
        ImRelay.sendPrivate(ImRelay.SERVER_ID, String.valueOf(head.get("userId")), "PIE:AudioSongReady", mapOf("extern", JSON.toJSONString(song)));
    }

    private static void broadcast(String audioId, String fromUserId, String objectName) {
        ImRelay.sendChatRoom(fromUserId, audioId, objectName, mapOf("groupType", "2", "groupId", audioId, "fromUserId", fromUserId));
    }

    private static void listSize(String audioId, Queue q) {
        int size;
        synchronized (q) {
            size = q.entries.size();
        }
        ImRelay.sendChatRoom(ImRelay.SERVER_ID, audioId, "PIE:SongListUpdateTip", mapOf("listSize", size));
    }

    private static boolean isHost(String audioId, String userId) {
        RoomRoutes.Room room = RoomRoutes.rooms.get(String.valueOf(audioId));
        return room == null || room.hostId.equals(userId);
    }

    private static int indexOf(Queue q, String applyId) {
        for (int i = 0; i < q.entries.size(); i++) {
            if (String.valueOf(q.entries.get(i).get("applyId")).equals(applyId)) return i;
        }
        return -1;
    }

    private static Map<String, Object> findSong(String songId) {
        synchronized (SONGS) {
            for (Map<String, Object> song : SONGS) if (song.get("songId").equals(songId)) return song;
        }
        for (List<Map<String, Object>> own : HOST_SONGS.values()) {
            for (Map<String, Object> s : own) {
                if (String.valueOf(s.get("songId")).equals(songId)) return mapOf("songId", songId, "songName", s.get("name"), "songSrc", s.get("url"));
            }
        }
        return null;
    }

    private static Map<String, Object> mapOf(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(String.valueOf(kv[i]), kv[i + 1]);
        return map;
    }
}
