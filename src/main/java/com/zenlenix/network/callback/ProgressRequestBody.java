/*
 * Wraps a RequestBody so that, while OkHttp writes it, each chunk passed to the sink is counted
 * and the running fraction of the declared content length is posted to the main thread as
 * onProgress. Content type and length come straight from the wrapped body. writeTo routes the body
 * through the counting sink and flushes the buffer so the last bytes reach the real sink.
 */
package com.zenlenix.network.callback;

import java.io.IOException;

import com.zenlenix.network.HttpManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Desc : 包装请求体用于监听上传进度
 */

public class ProgressRequestBody<T> extends RequestBody {

    private RequestBody        body;
    private BufferedSink       sink;
    private ProgressCallback<T> callback;

    public ProgressRequestBody(RequestBody body, ProgressCallback<T> callback) {
        this.body = body;
        this.callback = callback;
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long totalBytes   = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                if (totalBytes == 0) {//避免多次调用contentLength()方法
                    totalBytes = contentLength();
                }
                bytesWritten += byteCount;
                // An unknown length (-1) means no progress is ever posted; for example, 512 of
                // 2048 bytes written posts 0.25.
                if (totalBytes > 0) {
                    notifyProgress(1.0f * bytesWritten / totalBytes);
                }
            }
        };
    }

    private void notifyProgress(final float progress)  {
        HttpManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgress(progress );
                }
            }
        });
    }

    @Override
    public long contentLength() {
        try {
            return body.contentLength();
        } catch (IOException e) {
            // A length the wrapped body cannot compute is reported as -1, which also turns off
            // progress updates.
            return -1;
        }
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        this.sink = Okio.buffer(wrapSink(sink));
        body.writeTo(this.sink);
        this.sink.flush();
    }
}
