/*
 * Fetches a user's whole blacklist with a GET that carries user_id, sent to the URL cached under
 * security_friend_black_all.
 */
package com.lansanix.pie.requests.blacklist;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class BlacklistRequest extends PieBaseRequest {

    public BlacklistRequest(String userid,BaseHttpCallback httpCallback) {

        String url = HostUrlCache.getUrl("security_friend_black_all");

        // A null or empty user id returns early, so nothing is sent and the callback is not passed
        // to the base class.
        if (TextUtils.isEmpty(userid)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userid);


        if (!TextUtils.isEmpty(url)) {
            super.get(url, params, httpCallback);
        }
    }
}
