/*
 * Sends asynchronous GET and form-encoded POST requests through one shared OkHttpClient. Both
 * entry points reject an empty url, create the client on first use and append any query pairs to
 * the url. They then enqueue the call and forward its outcome to the caller's Callback, if one was
 * given. Each returns the Call at once, before any response arrives, so the caller can cancel it.
 */
package com.evdeno.sdks.libpayment.util;

import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {
    
    /**
     * Null until ensureClient runs; after that, every request shares this one client and its
     * 120-second read and write timeouts.
     */
    private static OkHttpClient client;
    
    private static String appendQuery(String url, final List<Map.Entry<String, String>> querys) {
        StringBuilder sb = new StringBuilder(url);
    
        if (!url.contains("?")) {
            sb.append("?");
        } else {
            // A url ending in '?' already has its separator, so adding another would give '?&'.
            if (sb.charAt(sb.length() - 1) != '?')
                sb.append("&");
        }
    
        for (Map.Entry<String, String> q : querys) {
            sb.append(q.getKey()).append("=").append(q.getValue());
            sb.append("&");
        }
    
        // Every pair was followed by '&', so the last one is removed here.
        if (sb.charAt(sb.length() - 1) == '&') {
            sb.deleteCharAt(sb.length() - 1);
        }
    
        return sb.toString();
    }

    public static Call postForm(String url, final List<Map.Entry<String, String>> querys,
                               final List<Map.Entry<String, String>> params, String tag, final Callback callback) {
        if (url == null || url.length() == 0) {
            throw new IllegalArgumentException("url is null or empty!");
        }
        
        // Runs after the url check, so an invalid url throws without creating the client.
        ensureClient();

        if (querys != null && querys.size() > 0) {
            url = appendQuery(url, querys);
        }
    
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> p : params) {
                String value = "";
                // Null or empty values are sent as empty strings; keys are passed through
                // unchanged.
                if (!TextUtils.isEmpty(p.getValue())) value = p.getValue();
                builder.add(p.getKey(), value);
            }
        }
        
        final FormBody requestBody = builder.build();
        
        Request.Builder requestBuilder = new Request.Builder()
                .header("Content-Type", "application/x-www-form-urlencoded")
                .url(url).post(requestBody).tag(tag);
        Request request = requestBuilder.build();
        Call call = client.newCall(request);
        // These callbacks run on OkHttp's dispatcher threads, not the caller's thread, so callback
        // code that touches the UI must switch threads itself.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    callback.onResponse(call, response);
                }
            }
        });

        return call;
    }

    // 使用默认tag
    public static Call postForm(String url, final List<Map.Entry<String, String>> querys,
                                final List<Map.Entry<String, String>> params, final Callback callback) {
        // The default tag is the empty string, so requests made through this overload cannot be
        // told apart by tag.
        return postForm(url, querys, params, "", callback);
    }

    public static Call get(String url, final List<Map.Entry<String, String>> querys, final Callback callback) {
        if (url == null || url.length() == 0) {
            throw new IllegalArgumentException("url is null or empty!");
        }
    
        ensureClient();
        
        if (querys != null && querys.size() > 0) {
            url = appendQuery(url, querys);
        }
        
        Request.Builder requestBuilder = new Request.Builder()
                .header("Content-Type", "application/json;charset=UTF-8")
                .url(url);
        Request request = requestBuilder.build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    callback.onResponse(call, response);
                }
            }
        });

        return call;
    }
    
    private static void ensureClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .build();
        }
    }
    
}
