/*
 * Sends a POST to the URL cached under "group_unadmin" with the group id, the target user id and
 * an empty extern field, passing the caller's callback straight to post.
 */
package com.lansanix.pie.requests.group;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消管理员
 */

public class GroupCancelAdminRequest extends PieBaseRequest {

    public GroupCancelAdminRequest(String groupId, String toUserId, BaseHttpCallback callback) {
        String url = HostUrlCache.getUrl("group_unadmin");
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        params.put("to_user_id", toUserId);
        params.put("extern", "");

        // When no URL is cached nothing is sent and the callback is never invoked.
        if (!TextUtils.isEmpty(url)) {
            post(url, params, callback);
        }

    }
}
