/*
 * Routes a parsed reply to success or failure. String bodies go straight to onSuccess. Any other
 * body is cast to BaseResponse: a null body reports code -1, a nonzero code goes to
 * OnFailureNeedData, and code 0 goes to onSuccess.
 */
package com.zenlenix.libnetworkcomponent;

import com.zenlenix.network.convert.JsonCallback;
import com.zenlenix.network.model.HttpResponse;

public abstract class HttpCallback<T> extends JsonCallback<T> {


    protected abstract void OnFailureNeedData(int status, T msg);

    @Deprecated
    @Override
    public void onSuccess(HttpResponse<T> httpResponse) {
        T body = httpResponse.getBody();
        if (body instanceof String) {
            onSuccess(body);
            return;
        }
        BaseResponse baseResponse = (BaseResponse) body;
        if (null == baseResponse) {
            OnFailureNeedData(-1, body);
            return;
        }
        int code = baseResponse.code;
        if (code != 0) {
            OnFailureNeedData(code, body);
        } else {
            onSuccess(body);
        }
    }


    public abstract void onSuccess(T t);


}
