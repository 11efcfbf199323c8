package com.lansanix.pie.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * GIF search for the chat panels. Stand-in: the GIF search service can't be reached here and the
 * app names no endpoint of its own for it, so every search answers an empty list (on the main
 * thread, as a network answer would arrive).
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

    public void fetchGifs(String query, final ResultCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(new ArrayList<GifItem>());
            }
        });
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

        public String getGifUrl2() {
            return url;
        }

        public float getRatio() {
            return ratio;
        }
    }
}
