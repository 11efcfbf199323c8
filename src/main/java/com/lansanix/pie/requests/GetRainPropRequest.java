/*
 * Posts a rain prop claim with groupId, groupType and luckId to a URL the caller passes in rather
 * than one looked up. The response is typed as BaseResponse<Rain>.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.jsonbean.Rain;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 领取天降雨道具
 */
public class GetRainPropRequest extends PieBaseRequest {
    public GetRainPropRequest(String url,String gourpId,String groupType,String id, BaseHttpCallback<BaseResponse<Rain>> callback) {
        // An empty url sends nothing and leaves the callback uncalled.
        if (TextUtils.isEmpty(url))
            return;
        Map<String, String> map = new HashMap<>();
        map.put("groupId", gourpId);
        map.put("groupType", groupType);
        map.put("luckId", id);
        post(url, map, callback);
    }
}
