/*
 * Sends a POST to the URL stored under "user_sign" as soon as it is constructed; with no URL
 * nothing is sent and the callback is never called.
 */
package com.lansanix.pie.home;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

public class SignRequest extends PieBaseRequest {
    public SignRequest(BaseHttpCallback<BaseResponse<String>> baseHttpCallback) {
        super();
        String url = HostUrlCache.getUrl("user_sign");
        if (!TextUtils.isEmpty(url)) {
            post(url, baseHttpCallback);
        }
    }
}
