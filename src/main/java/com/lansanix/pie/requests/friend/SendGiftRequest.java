/*
 * Sends a gift to a friend by POSTing friend_user, gift_id and a fixed gift_num to the URL cached
 * under friend_gift.
 */
package com.lansanix.pie.requests.friend;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class SendGiftRequest extends PieBaseRequest {

    public SendGiftRequest(String user_id,String gift_id, BaseHttpCallback httpCallback) {

        String url = HostUrlCache.getUrl("friend_gift");

        if (!TextUtils.isEmpty(url)) {

            Map<String, String> params = new HashMap<>();
            params.put("friend_user", user_id);
            params.put("gift_id", gift_id);
            // The quantity is always one per request, so sending several gifts takes several
            // requests.
            params.put("gift_num", "1");

            super.post(url, params, httpCallback);
        }
    }
}
