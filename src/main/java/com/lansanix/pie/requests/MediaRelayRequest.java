/*
 * Posts a GroupMediaRelay to the URL cached under match_media_relay and reports the outcome as a
 * code to a SimpleCodeCallBack. HttpParamsMapping.get turns the body's fields into the request
 * parameters.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.msgType.GroupMediaRelay;
import com.lansanix.im.utils.HttpParamsMapping;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.callbacks.SimpleCodeCallBack;
import com.lansanix.pie.service.BaseHttpCallback;

public class MediaRelayRequest extends PieBaseRequest{

    public MediaRelayRequest(GroupMediaRelay body, SimpleCodeCallBack codeCallBack){
        // A null body, like a missing URL below, returns before any request, and the callback
        // hears nothing.
        if(body == null)
            return;

        String url = HostUrlCache.getUrl("match_media_relay");
        if (TextUtils.isEmpty(url))
            return;

        post(url, HttpParamsMapping.get(body, true), new BaseHttpCallback<BaseResponse<String>>(){

            // An exception calls onFailed, a server failure passes its code to onSuccess, and
            // success passes 0.
            @Override
            public void onException(HttpResponse response) {
                if(codeCallBack != null){
                    codeCallBack.onFailed();
                }
            }

            @Override
            public void onFailed(int code) {
                if(codeCallBack != null){
                    codeCallBack.onSuccess(code);
                }
            }

            @Override
            public void onSuccess(BaseResponse<String> bean) {
                if(codeCallBack != null){
                    codeCallBack.onSuccess(0);
                }
            }
        });
    }
}
