/*
 * Posts a join for the group named by group_id and group_type to the URL cached under match_join.
 * It folds the three BaseHttpCallback outcomes into a SimpleCodeCallBack.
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
 * 加入房间请求
 */
public class JoinMatchRequest extends PieBaseRequest {

    public JoinMatchRequest(String groupId, String groupType, SimpleCodeCallBack callBack) {
        String url = HostUrlCache.getUrl("match_join");
        // Without a URL, the constructor returns and callBack is never called, not even onFailed.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        params.put("group_type", groupType);
        // A success reports code 0 through onSuccess, and a server failure reports its own code
        // through that same onSuccess. Only an exception calls onFailed, with no code. A null
        // callBack is allowed and simply hears nothing.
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
            public void onException(HttpResponse<BaseResponse<String>> response) {
                if (callBack != null) {
                    callBack.onFailed();
                }
            }
        });
    }
}
