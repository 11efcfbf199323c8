/*
 * POSTs friend_user, plus an extern JSON naming the caller under selfUser, to the URL cached under
 * friend_sub.
 */
package com.lansanix.pie.requests.friend;

import com.alibaba.fastjson.JSONObject;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class FriendDeleteRequest extends PieBaseRequest {

    public FriendDeleteRequest(String user_id, String my_user_id,BaseHttpCallback<BaseResponse> httpCallback) {

        String url = HostUrlCache.getUrl("friend_sub");

        Map<String, String> params = new HashMap<>();
        // fastjson turns this into a one-key JSON string; for example, my_user_id 42 gives
        // {"selfUser":"42"}.
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("selfUser",my_user_id);
        params.put("friend_user", user_id);
        params.put("extern",jsonObject.toJSONString());
        // The post is made without any emptiness check on the URL or the ids.
        super.post(url, params, httpCallback);

    }
}
