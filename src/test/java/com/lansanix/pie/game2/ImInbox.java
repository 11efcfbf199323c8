package com.lansanix.pie.game2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lansanix.pie.TestServer;

import java.util.ArrayList;
import java.util.List;

/** Test helper: another user's IM client on the server stand-in, taking what its mailbox holds. */
public final class ImInbox {
    private ImInbox() {
    }

    /** Connects as the token's user and takes the waiting messages (each with objectName and content). */
    public static List<JSONObject> take(String token) throws Exception {
        String imToken = JSON.parseObject(TestServer.post("user_chat_token", token)).getString("dataInfo");
        String session = JSON.parseObject(TestServer.post("im/connect", token, "imToken", imToken)).getJSONObject("dataInfo").getString("session");
        List<JSONObject> messages = new ArrayList<>();
        for (Object m : JSON.parseObject(TestServer.post("im/poll", token, "imToken", imToken, "session", session))
                .getJSONObject("dataInfo").getJSONArray("messages")) {
            messages.add((JSONObject) m);
        }
        return messages;
    }

    /** The content of the first message under objectName, or null. */
    public static String contentOf(List<JSONObject> messages, String objectName) {
        for (JSONObject m : messages) if (objectName.equals(m.getString("objectName"))) return m.getString("content");
        return null;
    }
}
