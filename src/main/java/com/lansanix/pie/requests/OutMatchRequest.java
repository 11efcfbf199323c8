/*
 * Posts a leave for the group named by group_id and group_type to the URL cached under match_out.
 * It maps the outcome onto a SimpleCodeCallBack the same way the join request does.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.callbacks.SimpleCodeCallBack;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 退出房间
 */
public class OutMatchRequest extends PieBaseRequest{
    public OutMatchRequest(String groupId, String groupType, SimpleCodeCallBack callBack) {
        String url = HostUrlCache.getUrl("match_out");
        // No URL means no request and no callback call.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        params.put("group_type", groupType);
        // A success reports 0 through onSuccess, and a server failure reports its code through
        // onSuccess too. Only an exception reaches onFailed. A null callBack is skipped.
        post(url, params, new BaseHttpCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> bean) {
                if (callBack != null) {
                    callBack.onSuccess(0);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callBack != null) {
                    callBack.onSuccess(code);
                }
            }

            @Override
            public void onException(HttpResponse response) {
                if (callBack != null) {
                    callBack.onFailed();
                }
            }
        });
    }
}
