/*
 * Posts the group id and target user id with an empty extern to the URL cached under
 * "group_admin", the counterpart of the "group_unadmin" request. The caller's callback is handed
 * directly to post and is never called if no URL is cached.
 */
package com.lansanix.pie.requests.group;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置管理员
 */

public class GroupSetUpAdminRequest extends PieBaseRequest {

    public GroupSetUpAdminRequest(String groupId, String toUserId, BaseHttpCallback callback) {
        String url = HostUrlCache.getUrl("group_admin");
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        params.put("to_user_id", toUserId);
        params.put("extern", "");

        if (!TextUtils.isEmpty(url)) {
            post(url, params, callback);
        }

    }
}
