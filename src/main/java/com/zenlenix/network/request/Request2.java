package com.zenlenix.network.request;

import com.zenlenix.network.HttpManager;
import com.zenlenix.network.callback.Callback2;
import com.zenlenix.network.callback.Converter;
import com.zenlenix.network.executor.CallExecutor;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request that HttpManager builds: url, params and tag. enqueue runs it through CallExecutor,
 * which converts the response with the callback; execute runs it on the calling thread.
 */
public abstract class Request2<T, R extends Request2> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;
    private Converter<T> converter;
    private int retryCount = 3;

    protected Request2(String url) {
        this.url = url;
    }

    /** The okhttp request carrying url, params and tag. */
    protected abstract Request generateRequest();

    public R addParams(Map<String, String> params) {
        this.params.putAll(params);
        return (R) this;
    }

    public R addParam(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public Object getTag() {
        return tag;
    }

    /** How often CallExecutor repeats the call after a socket timeout. */
    public int getRetryCount() {
        return retryCount;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    public Call generateCall() {
        return HttpManager.getInstance().getOkHttpClient().newCall(generateRequest());
    }

    public void enqueue(Callback2<T> callback) {
        converter = callback;
        new CallExecutor<T>(this).start(callback);
    }

    public Response execute() throws IOException {
        return generateCall().execute();
    }
}
