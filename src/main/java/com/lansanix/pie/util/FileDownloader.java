/*
 * Streams a URL to a file on a TaskExecutor thread using the shared OkHttp client, and reports
 * each step to a MediaCacheListener through a main-thread Handler. Progress is posted only when
 * the whole percent changes. Success posts onCached and then onSuccess in one runnable; any
 * exception deletes the partial file and posts onError instead.
 */
package com.lansanix.pie.util;

import android.os.Handler;
import android.os.Looper;

import com.lansanix.pie.zzz.callback.MediaCacheListener;
import com.zenlenix.network.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads url to the file savePath on a background thread. The listener hears, on the main
 * thread, onProgress (percent, with progressTag), then onCached(file, extraPath, cacheTag) and
 * onSuccess(viewTag), or onError(e, viewTag). extraPath is where the caller unpacks the file.
 */
public class FileDownloader {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void download(final String url, final String savePath, final String extraPath, final MediaCacheListener listener,
                                final Object cacheTag, final Object viewTag, final Object progressTag) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final File file = new File(savePath);
                try {
                    // A blocking call, made on the background thread.
                    Response response = HttpManager.getInstance().getOkHttpClient()
                            .newCall(new Request.Builder().url(url).build()).execute();
                    ResponseBody body = response.body();
                    // A non-2xx response closes its body and is thrown, so it goes through the
                    // same cleanup and onError as a network failure.
                    if (!response.isSuccessful() || body == null) {
                        if (body != null) body.close();
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    file.getParentFile().mkdirs();
                    // -1 when the server sends no length, in which case every percent below is 0.
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    // Both streams close even when a read or write fails, before the catch deletes
                    // the file.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            // For example, 500 of 2000 bytes gives 25; the multiplication is done
                            // in long, so large files do not overflow.
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // Posting only on change caps progress at about 101 posts instead of
                            // one per 8 KB chunk.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                MAIN.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(percent, progressTag);
                                    }
                                });
                            }
                        }
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // Both run in one runnable, so onSuccess always follows onCached on
                            // the main thread.
                            listener.onCached(file, extraPath, cacheTag);
                            listener.onSuccess(viewTag);
                        }
                    });
                } catch (final Exception e) {
                    // Removes any partly written file; if it was never created, nothing happens.
                    file.delete();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e, viewTag);
                        }
                    });
                }
            }
        });
    }
}
