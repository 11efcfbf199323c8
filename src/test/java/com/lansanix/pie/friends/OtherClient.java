package com.lansanix.pie.friends;


import com.lansanix.pie.TestServer;
import stubserver.Sessions;

/** Test helper: a second user's client calling the server stand-in the way the app does (a form POST to /key). */
public final class OtherClient {

    private OtherClient() {
    }

    /** A group the owner creates through the server; its id. */
    public static String createGroup(String owner, String name) throws Exception {
        String body = call(owner, "group_create", "group_attr", "{\"1\":\"" + name + "\"}");
        return com.alibaba.fastjson.JSON.parseObject(body).getJSONObject("dataInfo").getString("groupId");
    }

    /** Calls the key as the user with name/value pairs, returning the body ({"code":..,"dataInfo":..}). */
    public static String call(String userId, String key, String... nameValues) throws Exception {
        return TestServer.post(key, Sessions.open(userId), nameValues);
    }
}
