package com.lansanix.pie.util;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lansanix.pie.api.NavRequest;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * GIF search for the chat panels. Stand-in: the GIF search service can't be reached here, so the
 * search asks the server stand-in (gif_search?q=, answering [{url, ratio}]); any failure answers an
 * empty list. Results arrive on the main thread, as a network answer would.
 */
public class GphApiClient {

    private static GphApiClient instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized GphApiClient getInstance() {
        if (instance == null) {
            instance = new GphApiClient();
        }
        return instance;
    }

    public void fetchGifs(final String query, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<GifItem> items = new ArrayList<>();
                try {
                    URL url = new URL(NavRequest.server() + "/gif_search?q=" + URLEncoder.encode(query, "UTF-8"));
                    try (InputStream in = url.openStream()) {
                        JSONArray list = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("dataInfo");
                        for (int i = 0; list != null && i < list.size(); i++) {
                            items.add(new GifItem(list.getJSONObject(i).getString("url"), list.getJSONObject(i).getFloatValue("ratio")));
                        }
                    }
                } catch (Exception e) {
                    items.clear();
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(items);
                    }
                });
            }
        }).start();
    }

    public interface ResultCallback {
        void onResult(List<GifItem> gifItems);
    }

    /** One search result: its GIF url and width/height ratio. */
    public static class GifItem {
        private final String url;
        private final float ratio;

        public GifItem(String url, float ratio) {
            this.url = url;
            this.ratio = ratio;
        }

        public String getUrl() {
            return url;
        }

        public float getRatio() {
            return ratio;
        }
    }
}
