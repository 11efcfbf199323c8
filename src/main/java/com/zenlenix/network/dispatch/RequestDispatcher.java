/*
 * Downloads a URL's body into a local file using the shared OkHttp client. Every outcome is posted
 * to HttpManager's handler, so callbacks run on that handler's thread. The request is sent with
 * enqueue: a transport failure reports onFailure, a non-2xx status or an I/O error while streaming
 * reports onError, and each chunk written reports onProgress. onSuccess with the file comes only
 * after the streams are closed. cancel works through the tag given to dispatch.
 */
package com.zenlenix.network.dispatch;

import android.os.Handler;

import com.zenlenix.network.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads a url into a local file, reporting to the callback on the main thread. */
public final class RequestDispatcher {

    /**
     * Static helpers only, so there are no instances.
     */
    private RequestDispatcher() {
    }

    public static void dispatch(String url, final String localPath, Object tag, final RequestCallback callback) {
        // Captured before enqueue so that the background callback can post back through it.
        final Handler handler = HttpManager.getInstance().getHandler();
        // The tag is what cancel(tag) matches on.
        Request request = new Request.Builder().url(url).tag(tag).build();
        HttpManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Called when no response arrived at all: connection error, timeout or
                // cancellation.
                handler.post(callback::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final File file = new File(localPath);
                // For a failed status, out is null and no file is created. Try-with-resources
                // skips closing null resources, and the next line throws before out is used.
                try (InputStream in = response.body().byteStream(); OutputStream out = response.isSuccessful() ? new FileOutputStream(file) : null) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // OkHttp gives -1 when the length is unknown. That value reaches onProgress as
                    // max unchanged.
                    final long max = response.body().contentLength();
                    long current = 0;
                    byte[] buffer = new byte[8192];
                    int n;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        // A final copy is needed because the lambda runs later. Chunks of 8192 and
                        // then 100 bytes report 8192 and then 8292.
                        final long done = current += n;
                        handler.post(() -> callback.onProgress(done, max));
                    }
                } catch (IOException e) {
                    // Returning here stops onSuccess from being posted after an error.
                    handler.post(() -> callback.onError(e));
                    return;
                }
                // Reached only after try-with-resources has closed both streams, so the file is
                // fully written when the callback sees it.
                handler.post(() -> callback.onSuccess(file));
            }
        });
    }

    /** Cancels the downloads carrying this tag. */
    public static void cancel(Object tag) {
        // Delegates to HttpManager, which owns the client that the downloads were enqueued on.
        HttpManager.getInstance().cancelByTag(tag);
    }
}
