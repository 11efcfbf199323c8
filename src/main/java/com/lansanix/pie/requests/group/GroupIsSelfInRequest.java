/*
 * Posts a group id to the URL cached under "group_self_user" and reports the GroupIsSelfInBean
 * result through a SimpleBeanCallBack2. The constructor posts immediately. Its BaseHttpCallback
 * forwards dataInfo for code 0 and calls onFaile otherwise.
 */
package com.lansanix.pie.requests.group;

import com.lansanix.pie.api.url.HostUrlCache;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.jsonbean.group.GroupIsSelfInBean;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.requests.callbacks.SimpleBeanCallBack2;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class GroupIsSelfInRequest extends PieBaseRequest {

    public GroupIsSelfInRequest(String groupId, SimpleBeanCallBack2 callback) {

        super();
        // A null or empty groupId returns before posting, leaving the callback uncalled.
        if (groupId == null || groupId.isEmpty()) {
            return;
        }


        String url = HostUrlCache.getUrl("group_self_user");

        Map<String, String> params = new HashMap<>();

        params.put("group_id", "" + groupId);

        post(url, params, new BaseHttpCallback<BaseResponse<GroupIsSelfInBean>>() {

            @Override
            public void onSuccess(BaseResponse<GroupIsSelfInBean> bean) {
                if (bean == null) {
                    if (callback != null) {
                        callback.onFaile();
                    }
                    return;
                }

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

            // Only this path passes the error code on, through the onFaile(int) overload. A null
            // body, a non-zero response code and an exception all use the no-argument onFaile.
            @Override
            public void onFailed(int error_code) {
                if (callback != null) {
                    callback.onFaile(error_code);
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
