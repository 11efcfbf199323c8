package com.lansanix.pie.friends;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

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
        StringBuilder form = new StringBuilder("token=").append(Sessions.open(userId));
        for (int i = 0; i < nameValues.length; i += 2) {
            form.append('&').append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("pie.server") + "/" + key).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }
}
