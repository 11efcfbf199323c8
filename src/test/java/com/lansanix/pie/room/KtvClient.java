package com.lansanix.pie.room;

import com.lansanix.pie.TestServer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;


/** Test helper: a second client of the server stand-in, posting form fields with its own token. */
public final class KtvClient {
    private KtvClient() {
    }

    /** Posts key with the token and name/value pairs; answers the reply's JSON {code, dataInfo}. */
    public static JSONObject post(String key, String token, String... nameValues) throws Exception {
        return JSON.parseObject(TestServer.post(key, token, nameValues));
    }

    /** A KTV room (type 2, RoomType.SING) of the token's user: its audio id. */
    public static String createRoom(String token) throws Exception {
        String info = post("audio_add_v2", token, "audio_name", "KTV night", "audio_type", "2").getString("dataInfo");
        return JSON.parseObject(info).getString("audioId");
    }

    /** The room's queue, each entry's song id in order, e.g. "1,3,2". */
    public static String queue(String audioId) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (Object e : post("audio_song_user_list_new", "", "audio_id", audioId).getJSONObject("dataInfo").getJSONArray("list")) {
            ids.append(ids.length() == 0 ? "" : ",").append(((JSONObject) e).getString("songId"));
        }
        return ids.toString();
    }
}
