/*
 * Result holder passed to callbacks. success() sets the parsed body, the call and the raw OkHttp
 * response, while error() sets only the call and the exception. An error result has no raw
 * response, so getCode() returns -1 and getMessage() returns null for it.
 */
package com.zenlenix.network.model;

import okhttp3.Call;
import okhttp3.Response;

public final class HttpResponse<T> {

    // 返回解析的实体类
    private T         body;
    // 请求异常时抛出的异常
    private Throwable exception;
    //请求对象
    private Call      call;
    //请求返回的原始数据, 没有解析过的
    private Response  rawResponse;

    public static <T> HttpResponse<T> success(T data, Call call, Response response) {
        HttpResponse<T> resultEntry = new HttpResponse<>();
        resultEntry.setBody(data);
        resultEntry.setCall(call);
        resultEntry.setRawResponse(response);
        return resultEntry;
    }

    public static <T> HttpResponse<T> error(Call call, Throwable e) {
        HttpResponse<T> resultEntry = new HttpResponse<>();
        resultEntry.setCall(call);
        resultEntry.setException(e);
        return resultEntry;
    }

    /**
     * -1 is not an HTTP status, so it marks a result with no raw response; a 500 failure also
     * gives -1 here, because only its code text is kept in the exception.
     */
    public int getCode() {
        if (rawResponse == null) {
            return -1;
        }
        return rawResponse.code();
    }

    public void setBody(T data) {
        this.body = data;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public void setRawResponse(Response rawResponse) {
        this.rawResponse = rawResponse;
    }

    public String getMessage() {
        if (rawResponse == null) {
            return null;
        }
        return rawResponse.message();
    }

    public T getBody() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
