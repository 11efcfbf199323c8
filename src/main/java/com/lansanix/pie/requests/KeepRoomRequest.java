/*
 * Sends a group keep-alive through the transport API. The room state is packed as JSON into
 * content and posted with objectName PIE:GroupKeepAlive, addressed to the target id from
 * MessageProfile. The outcome goes to a SimpleCallBack, which receives the whole response on
 * success.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.profile.MessageProfile;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 进行心跳操作(转发)
 */
public class KeepRoomRequest extends PieBaseRequest {
    public KeepRoomRequest(String groupType, String groupId, boolean isConnect, int connected, SimpleCallBack<BaseResponse<String>> simpleCallBack) {
        Map<String, String> params = new HashMap<>();
        // The JSON puts the isConnect flag under "connected" and the connected int under "index".
        // For groupType "1", isConnect true and connected 2, content carries groupType "1",
        // connected true and index 2.
        JSONObject object = new JSONObject();
        object.put("groupType",groupType);
        object.put("groupId",groupId);
        object.put("connected", isConnect);
        object.put("index", connected);

        params.put("toUserId", MessageProfile.getTargetId());
        params.put("content", object.toJSONString());
        params.put("objectName", "PIE:GroupKeepAlive");

        String url = HostUrlCache.getUrl("transport_api");
        // The params are built before this check, but a missing transport URL still returns
        // without calling simpleCallBack.
        if (TextUtils.isEmpty(url))
            return;
        post(url, params, new BaseHttpCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> bean) {
                // simpleCallBack must be non-null, because both result paths call it without a
                // check. Exceptions are reported to it as failures.
                simpleCallBack.onSuccess(bean);
            }

            @Override
            public void onFailed(int code) {
                simpleCallBack.onFaile();
            }

            @Override
            public void onException(HttpResponse response) {
                simpleCallBack.onFaile();
            }
        });
    }
}
