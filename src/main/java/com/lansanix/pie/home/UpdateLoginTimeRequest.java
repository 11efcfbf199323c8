/*
 * Posts to the "login_update_login_time" URL when constructed and reports a string response to the
 * callback; an empty URL means no request and no callback.
 */
package com.lansanix.pie.home;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

public class UpdateLoginTimeRequest extends PieBaseRequest {
    public UpdateLoginTimeRequest(BaseHttpCallback<BaseResponse<String>> baseHttpCallback) {
        super();
        String url = HostUrlCache.getUrl("login_update_login_time");
        if(!TextUtils.isEmpty(url))
        {
            post(url,baseHttpCallback);
        }
    }
}
