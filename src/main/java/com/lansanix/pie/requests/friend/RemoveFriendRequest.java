/*
 * Sends a GET to the URL cached under friend_sub_list, passing lastTime in decimal form as
 * friend_time.
 */
package com.lansanix.pie.requests.friend;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

public class RemoveFriendRequest extends PieBaseRequest {

    public RemoveFriendRequest(long lastTime, BaseHttpCallback httpCallback) {

        String url = HostUrlCache.getUrl("friend_sub_list");

        // A null or empty URL skips the request, and the callback is not notified.
        if (!TextUtils.isEmpty(url)) {
            super.get(url, "friend_time", String.valueOf(lastTime), httpCallback);
        }
    }
}
