/*
 * Base for network calls built on HttpManager. Each get or post overload checks the URL and builds
 * a Request2 in appendRequest. It then hands the request to enqueue with the caller's
 * HttpCallback. Common parameters come from the subclass through setCommonParam and are placed in
 * the query string by appStr, while per-call parameters are added to the request through addParams
 * or addParam. File uploads go through fileRequest, which builds a PostRequest that mixes File and
 * String fields. Requests given a tag can later be dropped with cancel, and execute runs one
 * request synchronously.
 */
package com.zenlenix.libnetworkcomponent;

import android.text.TextUtils;

import com.zenlenix.network.HttpManager;
import com.zenlenix.network.request.PostRequest;
import com.zenlenix.network.request.Request2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public abstract class BaseRequest {

    /**
     * Reused by every appStr call and emptied first, so one URL never carries text from the
     * previous one.
     */
    private StringBuffer stringBuffer = new StringBuffer();


    private String appStr(String url) {
        // A null or empty URL yields an empty string rather than a bare "?".
        if(null==url||url.isEmpty()) return "";
        if (stringBuffer.length() > 0) {
            stringBuffer.setLength(0);
        }
        //去掉url中空格
        stringBuffer.append(url.replace(" ", "").trim())
                .append("?");
        Map<String, String> stringStringMap = setCommonParam();
        if (stringStringMap==null||stringStringMap.size()<=0) return stringBuffer.toString();
        for (Map.Entry<String, String> iterator : stringStringMap.entrySet()) {
            stringBuffer.append(iterator.getKey())
                    .append("=")
                    .append(iterator.getValue())
                    .append("&");
        }
        String fullUrl = this.stringBuffer.toString();
        // The loop leaves one "&" after the last pair, and this step removes it.
        if (fullUrl.endsWith("&")) {
            fullUrl = fullUrl.substring(0, fullUrl.length() - 1);
        }
        return fullUrl;
    }

    /**
     * @param isCommon   是否拼接公共参数
     * @param httpMethod HttpGet ,HttpPost
     */
    private Request2 appendRequest(boolean isCommon, HttpMethod httpMethod, String url, Map<String, String> mapParams, Object tag) {
        // isCommon only decides whether common params go into the URL. mapParams are added through
        // addParams, and tag is what cancel(Object) matches.
        Request2 request2 = null;
        if (isCommon) {
            if (httpMethod==HttpMethod.GET) {
                request2 = HttpManager.get(appStr(url));
            } else {
                request2 = HttpManager.post(appStr(url));
            }
        } else {
            if (httpMethod==HttpMethod.GET) {
                request2 = HttpManager.get(url);
            } else {
                request2 = HttpManager.post(url);
            }
        }
        // A null or empty map is skipped, so the request carries only what the URL holds.
        if (mapParams!=null && mapParams.size()>0) {
            request2.addParams(mapParams);
        }
        if (tag!=null) {
            request2.tag(tag);
        }
        return request2;
    }

    private void asynExecute(Request2 request2, HttpCallback httpCallback) {
        // Asynchronous: the result arrives later through httpCallback, not as a return value.
        request2.enqueue(httpCallback);
    }

    private void formSend() {
    }

    /**
     * 上传文件
     */
    public PostRequest fileRequest(String url, Map<String, Object> params) {
        // Common parameters go into the URL, and the loop below fills the body.
        PostRequest fileRequest = HttpManager.post(appStr(url));
        if (params!=null && params.size()>0) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                // File values become file parts. Every other value is cast to String, so a value
                // that is neither File nor String throws ClassCastException.
                if (value instanceof File) {
                    fileRequest.addFile(key, (File) value);
                } else {
                    fileRequest.addParam(key, (String) value);
                }
            }
        }
        return fileRequest;
    }

    public PostRequest fileRequest(String url, Map<String, Object> params,Object tag) {
        PostRequest fileRequest = fileRequest(url, params);
        // The tag lets cancel(tag) drop this upload.
        fileRequest.tag(tag);
        return fileRequest;
    }

    /**
     * 设置公共参数
     */
    protected abstract Map<String, String> setCommonParam();


    public void cancel(Object object) {
        // Cancels through the shared HttpManager instance, matching the tag set by appendRequest
        // or fileRequest.
        HttpManager.getInstance().cancelByTag(object);
    }

    /**
     * 同步执行
     */
    public Response execute(Request2 request2) throws IOException {
        // Blocks the calling thread until the response arrives, and the caller must handle the
        // returned Response.
        return request2.execute();
    }

    ///*******************************根据场景封装网络请求**************************************////

    public void get(String url, HttpCallback httpCallback) {
        // An empty URL returns without building a request and without calling httpCallback.
        if (TextUtils.isEmpty(url)) return;
        asynExecute(appendRequest(true, HttpMethod.GET, url, null, null), httpCallback);
    }

    public void get(String url, Object tag, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(url)) return;
        asynExecute(appendRequest(true, HttpMethod.GET, url, null, tag), httpCallback);
    }

    public void get(String url, String key, String value, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(url)) return;
        // The single pair is wrapped in a map so that appendRequest adds it like any other
        // parameter.
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put(key, value);
        asynExecute(appendRequest(true, HttpMethod.GET, url, stringStringMap, null), httpCallback);
    }

    public void get(String url, String key, String value, Object tag, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(url)) return;
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put(key, value);
        asynExecute(appendRequest(true, HttpMethod.GET, url, stringStringMap, tag), httpCallback);
    }

    public void get(String url, Map<String, String> params, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(url)) return;
        asynExecute(appendRequest(true, HttpMethod.GET, url, params, null), httpCallback);
    }

    public void get(String url, Map<String, String> params, Object tag, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(url)) return;
        asynExecute(appendRequest(true, HttpMethod.GET, url, params, tag), httpCallback);
    }

    public void getNoCommon(String url, Map<String, String> params, HttpCallback httpCallback) {
        // No common parameters and no empty-URL check: the URL is sent as given, and params are
        // added directly.
        Request2 request2 = appendRequest(false, HttpMethod.GET, url, null, null);
        request2.addParams(params);
        asynExecute(request2, httpCallback);
    }

    public void post(String url, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(url)) return;
        asynExecute(appendRequest(true, HttpMethod.POST, url, null, null), httpCallback);
    }

    public void post(String url, String key, String value, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(url)) return;
        // The single pair is added with addParam after the request is built, instead of through a
        // map.
        Request2 request2 = appendRequest(true, HttpMethod.POST, url, null, null);
        request2.addParam(key, value);
        asynExecute(request2, httpCallback);
    }

    public void post(String url, String key, String value, Object tag, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(url)) return;
        Request2 request2 = appendRequest(true, HttpMethod.POST, url, null, tag);
        request2.addParam(key, value);
        asynExecute(request2, httpCallback);
    }

    /**
     * No empty-URL check here: a null or empty URL becomes "" through appStr and still reaches
     * HttpManager.post.
     */
    public void post(String url, Map<String, String> params, HttpCallback httpCallback) {
        asynExecute(appendRequest(true, HttpMethod.POST, url, params, null), httpCallback);
    }

    public void post(String url, Map<String, String> params, Object tag, HttpCallback httpCallback) {
        asynExecute(appendRequest(true, HttpMethod.POST, url, params, tag), httpCallback);
    }

    public void postNoCommon(String url, Map<String, String> params, HttpCallback httpCallback) {
        Request2 request2 = appendRequest(false, HttpMethod.POST, url, null, null);
        request2.addParams(params);
        asynExecute(request2, httpCallback);
    }

    public void postFile(String url, Map<String, Object> params, HttpCallback httpCallback) {
        asynExecute(fileRequest(url, params), httpCallback);
    }

    public void postFile(String url, Map<String, Object> params, HttpCallback httpCallback, Object tag,boolean multipart) {
        // The request is tagged so cancel can drop it, and multipart is set before enqueueing so
        // that it applies to this send.
        PostRequest request2 = fileRequest(url, params, tag);
        request2.setMultipart(multipart);
        asynExecute(request2, httpCallback);
    }

    /**
     * Chooses between HttpManager.get and HttpManager.post in appendRequest.
     */
    private enum HttpMethod {
        GET(0),
        POST(1);

        HttpMethod(int value) {
            this.value = value;
        }

        int value;
    }
}
