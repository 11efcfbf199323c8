/*
 * Posts a third-party friend match request as soon as it is constructed. It sends the registration
 * type and the third-party keys to the URL stored under "third_friend_info".
 */
package com.lansanix.pie.friends;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.Friend3dBean;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件描述：请求用户第三方好友比对
 */

public class ThirdFriendInfoRequest extends PieBaseRequest {

    public ThirdFriendInfoRequest(int registType, String thirdKeys, BaseHttpCallback<BaseResponse<List<Friend3dBean>>> callback) {
        String url = HostUrlCache.getUrl("third_friend_info");
        // With no URL configured, no request is made, and the callback gets onFailed(0)
        // synchronously inside the constructor.
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> params = new HashMap<>();
            params.put("register_type", registType + "");
            params.put("third_keys", thirdKeys);
            post(url, params, callback);
        } else {
            callback.onFailed(0);
        }
    }
}
