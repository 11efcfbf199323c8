package com.lansanix.pie.audio;

import com.lansanix.pie.TestServer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;


import stubserver.Sessions;

/** A second client of the server stand-in: another user calling the room endpoints over loopback. */
final class RoomClient {
    final String userId;
    private final String token;

    RoomClient(String userId) {
        this.userId = userId;
        this.token = Sessions.open(userId);
    }

    /** Posts key with name/value pairs; answers the parsed {"code","dataInfo"} reply. */
    JSONObject post(String key, String... params) throws Exception {
        return JSON.parseObject(TestServer.post(key, token, params));
    }
}
