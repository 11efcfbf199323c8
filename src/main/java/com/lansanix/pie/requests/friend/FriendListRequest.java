/*
 * Fetches the friend list with a GET to the URL cached under friend, sending lastTime as the
 * friend_time parameter.
 */
package com.lansanix.pie.requests.friend;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

public class FriendListRequest extends PieBaseRequest {

    public FriendListRequest(long lastTime, BaseHttpCallback httpCallback) {

        String url = HostUrlCache.getUrl("friend");

        if (!TextUtils.isEmpty(url)) {
            // lastTime is sent as decimal text; for example, 0 becomes "0".
            super.get(url, "friend_time", String.valueOf(lastTime), httpCallback);
        }
    }
}
