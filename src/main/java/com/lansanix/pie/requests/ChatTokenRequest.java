/*
 * Fetches the chat token with a parameterless GET to the URL cached under user_chat_token, sent
 * from the constructor. With no cached URL, nothing is sent.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.service.BaseHttpCallback;

/**
 * @Description: 获取chat token
 */

public class ChatTokenRequest extends PieBaseRequest {
    public ChatTokenRequest(BaseHttpCallback callback) {
        String url = HostUrlCache.getUrl("user_chat_token");
        if (TextUtils.isEmpty(url))
            return;

        get(url, callback);
    }
}
