package com.lansanix.pie.audio;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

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
        StringBuilder form = new StringBuilder("token=" + URLEncoder.encode(token, "UTF-8"));
        for (int i = 0; i < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("pie.server") + "/" + key).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = http.getInputStream()) {
            in.transferTo(body);
        }
        return JSON.parseObject(body.toString("UTF-8"));
    }
}
