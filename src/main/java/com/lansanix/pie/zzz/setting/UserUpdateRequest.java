/*
 * Sends user attribute changes by turning a map into a fastjson object and posting its text as the
 * single form field "user_attr" to the URL cached under "user_update". The no-argument constructor
 * sends nothing, so clearUserAttr can be called on an instance made with it.
 */
package com.lansanix.pie.zzz.setting;

import com.alibaba.fastjson.JSONObject;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class UserUpdateRequest extends PieBaseRequest {

    public UserUpdateRequest() {

    }

    public UserUpdateRequest(Map<String, Object> data, BaseHttpCallback<BaseResponse> callback) {
        JSONObject jsonData = new JSONObject(data);
        String url = HostUrlCache.getUrl("user_update");
        Map<String, String> map = new HashMap<>();
        map.put("user_attr", jsonData.toString());
        post(url, map, callback);
    }

    public void clearUserAttr() {
        Map<String, Object> map = new HashMap<>();
        // Posts attribute "12" with an empty string value and no callback, so the outcome is not
        // reported to any caller.
        map.put("12", "");
        JSONObject jsonData = new JSONObject(map);
        String url = HostUrlCache.getUrl("user_update");
        Map<String, String> params = new HashMap<>();
        params.put("user_attr", jsonData.toString());
        post(url, params, null);
    }
}
