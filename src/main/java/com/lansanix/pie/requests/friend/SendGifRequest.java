/*
 * Sends a GIF message to a friend by POSTing friend_user, the message text and the fixed
 * message_type gif to the URL cached under friend_message.
 */
package com.lansanix.pie.requests.friend;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class SendGifRequest extends PieBaseRequest {

    public SendGifRequest(String user_id, String message, BaseHttpCallback httpCallback) {

        String url = HostUrlCache.getUrl("friend_message");

        if (!TextUtils.isEmpty(url)) {

            Map<String, String> params = new HashMap<>();
            params.put("friend_user", user_id);
            params.put("message", message);
            // The friend_message endpoint is also used for text and voice messages, which are told
            // apart by message_type.
            params.put("message_type", "gif");

            super.post(url, params, httpCallback);
        }
    }
}
