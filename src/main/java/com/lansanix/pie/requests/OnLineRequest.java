/*
 * Announces this client as online through the transport API. Client details are packed as JSON
 * content and posted with objectName PIE:OnlineStateUpdate, addressed to the target id from
 * MessageProfile. The result goes to a SimpleCallBack.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.libnetworkcomponent.RequestCommonParams;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.profile.MessageProfile;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 是否显示在线状态
 */
public class OnLineRequest extends PieBaseRequest {
    public OnLineRequest(String  fromUserId, SimpleCallBack<BaseResponse<String>> simpleCallBack) {
        Map<String, String> params = new HashMap<>();
        // online is always true and clientType is the fixed "200". clientVersion comes from
        // DeviceUtils.getVersionCode, and the clientIp field is filled from
        // DeviceUtils.getChannelCode. fromUserId passes through unchanged.
        JSONObject object = new JSONObject();
        object.put("online", true);
        object.put("clientImei", RequestCommonParams.getInstance().getImei());
        object.put("clientType", "200");
        object.put("clientVersion", DeviceUtils.getVersionCode());
        object.put("fromUserId", fromUserId);
        object.put("clientIp", DeviceUtils.getChannelCode());

        params.put("toUserId", MessageProfile.getTargetId());
        params.put("content", object.toJSONString());
        params.put("objectName", "PIE:OnlineStateUpdate");

        String url = HostUrlCache.getUrl("transport_api");
        // A missing transport URL returns without calling simpleCallBack.
        if (TextUtils.isEmpty(url))
            return;
        post(url, params, new BaseHttpCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> bean) {
                // simpleCallBack must be non-null, because success and failure call it unchecked.
                // An exception calls neither of its methods.
                simpleCallBack.onSuccess(bean);
            }

            @Override
            public void onFailed(int code) {
                simpleCallBack.onFaile();
            }

            @Override
            public void onException(HttpResponse response) {

            }
        });
    }
}
