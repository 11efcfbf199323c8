/*
 * Runs one Request2 through OkHttp and delivers its outcome to a Callback2 on the main thread.
 * start() stores the callback and, on the main handler, builds the call once via prepareCall() and
 * enqueues it. OkHttp's background callbacks convert successful responses with the request's
 * converter and post the result back through post(). Socket timeouts are retried up to
 * request.getRetryCount() times on a new call, and any posted work is dropped if the request's tag
 * is an Activity that is finishing or destroyed.
 */
package com.zenlenix.network.executor;

import android.app.Activity;

import com.zenlenix.network.HttpManager;
import com.zenlenix.network.callback.Callback2;
import com.zenlenix.network.callback.Converter;
import com.zenlenix.network.convert.JsonCallback;
import com.zenlenix.network.model.HttpResponse;
import com.zenlenix.network.request.Request2;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CallExecutor<T> implements Executable<T> {
    protected Request2<T, ? extends Request2> request;
    protected Call             call;
    protected Callback2<T>     callback;
    /**
     * When true, each newly generated call is cancelled at once instead of being sent; it is read
     * on OkHttp's callback thread during retries.
     */
    protected   volatile boolean canceled;
    protected boolean            executed;
    /**
     * Counts timeout retries already made; a limit of 2 allows the first attempt plus two retries.
     */
    protected volatile int retryCount = 0;

    public CallExecutor( Request2<T, ? extends Request2> request) {
        this.request = request;
    }

    void enqueue() {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only a SocketTimeoutException is retried, on a newly generated call, because an
                // OkHttp Call cannot be enqueued twice; this same Callback handles the retry's
                // result.
                if (((e instanceof SocketTimeoutException) && retryCount < request.getRetryCount())) {
                    retryCount++;
                    CallExecutor.this.call = request.generateCall();
                    if (canceled) {
                        CallExecutor.this.call.cancel();
                    } else {
                        CallExecutor.this.call.enqueue(this);
                    }
                } else {
                    // A cancelled call's failure is not reported, so cancelling by tag gives the
                    // callback no result.
                    if (!call.isCanceled()) {
                        HttpResponse<T> errorHttpResponse =  HttpResponse.error(call, e);
                        deliverException(errorHttpResponse);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        Converter<T> converter = request.getConverter();
                        // Only a JsonCallback converter leads to onSuccess with a wrapped
                        // HttpResponse; any other converter's result goes bare to
                        // onDownloadSuccess.
                        if(converter instanceof JsonCallback){
                            HttpResponse<T> httpResp = HttpResponse.success(converter.convertResponse(response),call,response);
                            deliverSuccess(httpResp);
                        }else{
                            deliverDownload(converter.convertResponse(response));
                        }
                    } catch (Exception e) {
                        HttpResponse<T> errorHttpResponse = HttpResponse.error(call, e);
                        deliverException(errorHttpResponse);
                        return;
                    }
                } else {
                    // Non-2xx responses are closed unread, and the error message is just the
                    // status code, for example "404".
                    response.close();
                    HttpResponse<T> errorHttpResponse =HttpResponse.error(call, new RuntimeException(String.valueOf(response.code())));
                    deliverException(errorHttpResponse);
                }
            }
        });
    }

    @Override
    public void start(Callback2<T> callback2) {
        this.callback = callback2;

        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (prepareCall() == null) {
                        throw new IllegalStateException("Already executed.");
                    }
                } catch (Throwable throwable) {
                    // The error is delivered directly here, not through deliverException, because
                    // this runnable already runs on the main thread.
                    if (callback == null) {
                        return;
                    }
                    HttpResponse<T> errorHttpResponse  = HttpResponse.error(call, throwable);
                    //回调异常到onException
                    callback.onException(errorHttpResponse);
                    return;
                }
                enqueue();
            }
        });
    }

    public void deliverSuccess(final HttpResponse<T> httpResponse) {

        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(httpResponse);
            }
        });
    }

    public void deliverDownload(final T download) {

        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadSuccess(download);
            }
        });
    }

    protected void post(Runnable runnable){
        // activity is finish, can not post
        if (request.getTag() != null && request.getTag() instanceof Activity) {
            if (((Activity) request.getTag()).isFinishing() || ((Activity) request.getTag()).isDestroyed()) {
                return;
            }
        }
        HttpManager.getInstance().getHandler().post(runnable);
    }


    public Call prepareCall() throws Throwable {
        if (!executed) {
            executed = true;
            call = request.generateCall();
            // A cancel made before start still takes effect: the call is created cancelled, OkHttp
            // fails it, and onFailure stays silent.
            if (canceled) call.cancel();
            return call;
        }
        return null;
    }

    /**
     * 请求网络失败后的错误回调
     */
    public void deliverException(final HttpResponse<T> errorHttpResponse) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onException(errorHttpResponse);
            }
        });

    }

}
