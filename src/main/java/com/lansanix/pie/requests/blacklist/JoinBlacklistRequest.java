/*
 * Adds a friend to the blacklist by POSTing friend_id to the URL cached under
 * security_add_friend_black.
 */
package com.lansanix.pie.requests.blacklist;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class JoinBlacklistRequest extends PieBaseRequest {

    public JoinBlacklistRequest(String friend_id,BaseHttpCallback httpCallback) {

        String url = HostUrlCache.getUrl("security_add_friend_black");

        // A null or empty friend_id stops here, so no request is sent and the callback is not
        // used.
        if (TextUtils.isEmpty(friend_id)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("friend_id", friend_id);


        // An unresolved URL also skips the post silently.
        if (!TextUtils.isEmpty(url)) {
            super.post(url, params, httpCallback);
        }
    }
}
