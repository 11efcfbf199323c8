package com.lansanix.pie.room;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Test helper: a second client of the server stand-in, posting form fields with its own token. */
public final class KtvClient {
    private KtvClient() {
    }

    /** Posts key with the token and name/value pairs; answers the reply's JSON {code, dataInfo}. */
    public static JSONObject post(String key, String token, String... nameValues) throws Exception {
        StringBuilder form = new StringBuilder("token=" + token);
        for (int i = 0; i < nameValues.length; i += 2) {
            form.append('&').append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("pie.server") + "/" + key).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        return JSON.parseObject(body.toString("UTF-8"));
    }

    /** A KTV room of the token's user: its audio id. */
    public static String createRoom(String token) throws Exception {
        String info = post("audio_add_v2", token, "audio_name", "KTV night", "audio_type", "3").getString("dataInfo");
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
