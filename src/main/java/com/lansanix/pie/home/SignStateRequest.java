/*
 * Sends a GET to the "user_sign_info" URL at construction and reports a SignStateBean response;
 * when HostUrlCache has no URL for that key, no request is made and the callback never runs.
 */
package com.lansanix.pie.home;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.SignStateBean;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

public class SignStateRequest extends PieBaseRequest {
    public SignStateRequest(BaseHttpCallback<BaseResponse<SignStateBean>> baseHttpCallback) {
        super();
        String url = HostUrlCache.getUrl("user_sign_info");
        if (!TextUtils.isEmpty(url))
            get(url, baseHttpCallback);
    }
}
