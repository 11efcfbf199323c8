/*
 * Asks the server, through the URL cached under "group_create_ready", for a
 * GroupCreateConditionBean and turns the raw response into a SimpleCallBack result. The
 * constructor builds the parameter map and posts it at once. An anonymous BaseHttpCallback then
 * maps code 0 to onSuccess with dataInfo, and every other outcome to the no-argument onFaile.
 */
package com.lansanix.pie.requests.group;

import com.lansanix.pie.api.url.HostUrlCache;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.jsonbean.group.GroupCreateConditionBean;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建喇叭确认
 */

public class GroupCreateConditionRequest extends PieBaseRequest {

    public GroupCreateConditionRequest(String audioId, SimpleCallBack callback) {

        super();
        // A null or empty id returns before anything is posted, so the callback is never called in
        // that case.
        if (audioId == null || audioId.isEmpty()) {
            return;
        }


        String url = HostUrlCache.getUrl("group_create_ready");

        Map<String, String> params = new HashMap<>();

        params.put("user_id", "" + audioId);

        post(url, params, new BaseHttpCallback<BaseResponse<GroupCreateConditionBean>>() {

            @Override
            public void onSuccess(BaseResponse<GroupCreateConditionBean> bean) {
                if (bean == null) {
                    if (callback != null) {
                        callback.onFaile();
                    }
                    return;
                }

                // Only code 0 counts as success; any other code reaches onFaile with no detail, so
                // the caller cannot tell it apart from a network failure or an exception.
                if (bean.code == 0) {
                    if (callback != null) {
                        callback.onSuccess(bean.dataInfo);
                    }
                } else {
                    if (callback != null) {
                        callback.onFaile();
                    }
                }

            }

            @Override
            public void onFailed(int error_code) {
                if (callback != null) {
                    callback.onFaile();
                }
            }

            @Override
            public void onException(HttpResponse e) {
                if (callback != null) {
                    callback.onFaile();
                }
            }
        });
    }


}
