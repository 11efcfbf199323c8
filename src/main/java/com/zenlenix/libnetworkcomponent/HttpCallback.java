package com.zenlenix.libnetworkcomponent;

import com.zenlenix.network.convert.JsonCallback;
import com.zenlenix.network.model.HttpResponse;

public abstract class HttpCallback<T> extends JsonCallback<T> {


    protected abstract void OnFailureNeedData(int status, T msg);

    @Deprecated
    @Override
    public void onSuccess(HttpResponse<T> httpResponse) {
        T baseResponse = httpResponse.getBody();
        // T must be String or a BaseResponse. A String body is passed straight to onSuccess with
        // no code check.
        if (baseResponse instanceof String) {
            onSuccess(baseResponse);
            return;
        }
        BaseResponse baseResponse2 = (BaseResponse) baseResponse;
        // A null body is reported as failure with status -1.
        if (null == baseResponse2) {
            OnFailureNeedData(-1, baseResponse);
            return;
        }
        int code = baseResponse2.code;
        // Only code 0 counts as success.
        if (code != 0) {
            OnFailureNeedData(code, baseResponse);
        } else {
            onSuccess(baseResponse);
        }
    }


    public abstract void onSuccess(T t);


}
