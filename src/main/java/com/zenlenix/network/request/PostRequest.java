/*
 * Builds a POST request and chooses the body type when the request is generated. The body is
 * multipart/form-data when multipart is set or any file has been added, otherwise a URL-encoded
 * form. Params and files are emitted in insertion order, and the request carries getTag() for
 * cancellation. The setters return this so calls can be chained before the request is built.
 */
package com.zenlenix.network.request;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST: the params go in a form body, or with files (or when set multipart) in a
 * multipart/form-data body.
 */
public class PostRequest<T> extends Request2<T, PostRequest<T>> {
    /**
     * Insertion order becomes part order. Adding a second file under the same key replaces the
     * first.
     */
    private final Map<String, File> files = new LinkedHashMap<>();
    private boolean multipart;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> addFile(String key, File file) {
        files.put(key, file);
        return this;
    }

    public PostRequest<T> setMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    @Override
    protected Request generateRequest() {
        RequestBody body;
        // With no files and multipart false, the body is a FormBody. One added file switches to
        // multipart even if the flag is false.
        if (multipart || !files.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                // Each file part uses the file's own name as its filename and the octet-stream
                // type. OkHttp reads the file when the body is written, not here.
                builder.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.add(param.getKey(), param.getValue());
            }
            body = builder.build();
        }
        // The url is passed as a string, so a malformed url fails at this point with
        // IllegalArgumentException.
        return new Request.Builder().url(url).post(body).tag(getTag()).build();
    }
}
