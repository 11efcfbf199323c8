package com.lansanix.pie.audio;

import com.lansanix.pie.TestServer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Sessions;

/** A second client of the server stand-in: another user calling the room endpoints over loopback. */
final class RoomClient {
    final String userId;
    private final String token;
    /** What the IM relay delivered to this client since it entered a room: {objectName, content}. */
    final List<JSONObject> heard = new CopyOnWriteArrayList<>();

    RoomClient(String userId) {
        this.userId = userId;
        this.token = Sessions.open(userId);
    }

    /** Posts key with name/value pairs; answers the parsed {"code","dataInfo"} reply. */
    JSONObject post(String key, String... params) {
        try {
            return JSON.parseObject(TestServer.post(key, token, params));
        } catch (Exception e) {
            throw new IllegalStateException(key, e);
        }
    }

    /** Creates a room of the given type (and password, or ""); answers its id. */
    String createRoom(String name, String type, String cipher) throws Exception {
        JSONObject reply = post("audio_add_v2", "audio_name", name, "audio_type", type, "cipher", cipher);
        return JSON.parseObject(reply.getString("dataInfo")).getString("audioId");
    }

    /** Enters the room as the app does (the server's join, then the IM chat room), listening. */
    void enter(String roomId) throws Exception {
        post("audio_room_join_v2", "audio_id", roomId);
        post("im/chatroom/join", "imToken", listen(), "roomId", roomId);
    }

    /** Connects to the IM relay and keeps what it delivers; answers the IM token. */
    String listen() {
        String imToken = post("user_chat_token").getString("dataInfo");
        String session = post("im/connect", "imToken", imToken).getJSONObject("dataInfo").getString("session");
        Thread poller = new Thread(() -> {
            try {
                while (true) {
                    JSONObject data = post("im/poll", "imToken", imToken, "session", session).getJSONObject("dataInfo");
                    for (Object m : data.getJSONArray("messages")) heard.add((JSONObject) m);
                }
            } catch (RuntimeException ended) {
            }
        });
        poller.setDaemon(true);
        poller.start();
        return imToken;
    }

    /** Whether a message of that type containing the text has arrived. */
    boolean heard(String objectName, String text) {
        for (JSONObject m : heard) {
            if (objectName.equals(m.getString("objectName")) && m.getString("content").contains(text)) return true;
        }
        return false;
    }
}
