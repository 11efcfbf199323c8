/*
 * Posts a single id parameter to the URL cached under task_comsumed, as a fire-and-forget call
 * with no caller callback.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.service.BaseHttpCallback;

public class GetTaskRequest extends PieBaseRequest {
    public GetTaskRequest(String id) {
        String url = HostUrlCache.getUrl("task_comsumed");
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // This callback ignores success, failure codes and exceptions, so nothing about the
        // outcome leaves this constructor.
        post(url, "id", id, new BaseHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse bean) {
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(HttpResponse<BaseResponse> response) {

            }

        });
    }


}
