/*
 * Posts the group id and target user id to the URL cached under "group_kick" with an empty extern,
 * passing the caller's callback straight to post; nothing is sent when no URL is cached.
 */
package com.lansanix.pie.requests.group;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 踢人
 */

public class GroupKickRequest extends PieBaseRequest {

    public GroupKickRequest(String groupId, String toUserId, BaseHttpCallback callback) {
        String url = HostUrlCache.getUrl("group_kick");
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        params.put("to_user_id", toUserId);
        params.put("extern", "");

        if (!TextUtils.isEmpty(url)) {
            post(url, params, callback);
        }

    }
}
