/*
 * POSTs friend_user with an empty extern to the URL cached under friend_wake_up.
 */
package com.lansanix.pie.requests.friend;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class FriendWakeUpRequest extends PieBaseRequest {

    public FriendWakeUpRequest(String friendUser, BaseHttpCallback callback) {
        String url = HostUrlCache.getUrl("friend_wake_up");

        // Only a null URL is caught and reported as onFailed(-1); an empty string goes on to the
        // post.
        if (url == null) {
            callback.onFailed(-1);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("friend_user", friendUser);
        params.put("extern", "");
        super.post(url, params, callback);
    }
}
