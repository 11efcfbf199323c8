/*
 * Looks up one user's card by uid and reports the result to a SimpleBeanCallBack2. The constructor
 * starts the request. An empty uid or missing URL returns with no callback. A response counts as
 * success only when the response, its dataInfo and that bean's user are all present, and otherwise
 * onFaile() is called.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.UserCardBean;
import com.lansanix.pie.requests.callbacks.SimpleBeanCallBack2;
import com.lansanix.pie.service.BaseHttpCallback;

public class SearchFriendRequest extends PieBaseRequest {
    public SearchFriendRequest(String uid,Object tag,  SimpleBeanCallBack2 callBack) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        String url = HostUrlCache.getUrl("user_info");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        get(String.format(url, uid), "user","",tag, new BaseHttpCallback<BaseResponse<UserCardBean>>() {
            @Override
            public void onSuccess(BaseResponse<UserCardBean> baseResponse) {
                if(baseResponse!=null && baseResponse.dataInfo!=null && baseResponse.dataInfo.getUser()!= null ){
                    if (callBack != null) {
                        callBack.onSuccess(baseResponse.dataInfo);
                    }
                }else{
                    if (callBack != null) {
                        callBack.onFaile();
                    }
                }
            }

            @Override
            public void onFailed(int code) {
                if (callBack != null) {
                    callBack.onFaile();
                }
            }

            @Override
            public void onException(HttpResponse<BaseResponse<UserCardBean>>  httpResponse) {
                if (callBack != null) {
                    // Exceptions report -1 through the int overload, which sets them apart from
                    // failed statuses, which use onFaile() with no code.
                    callBack.onFaile(-1);
                }
            }
        });
    }

}
