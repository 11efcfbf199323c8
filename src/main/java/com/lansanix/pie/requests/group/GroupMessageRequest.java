/*
 * Posts a message to the URL cached under "group_message", sending the group id, type and body as
 * given, with the caller's callback unchanged.
 */
package com.lansanix.pie.requests.group;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 群消息
 */

public class GroupMessageRequest extends PieBaseRequest {

    public GroupMessageRequest(String groupId, String messgType, String message, BaseHttpCallback callback) {

        String url = HostUrlCache.getUrl("group_message");
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        // to_user_id and extern are sent empty on every call; only group_id, message_type and
        // message carry caller values.
        params.put("to_user_id", "");
        params.put("message_type", messgType);

        params.put("message", message);

        params.put("extern", "");

        if (!TextUtils.isEmpty(url)) {
            post(url, params, callback);
        }

    }
}
