/*
 * Posts the group id to the URL cached under "group_info" and hands the response straight to the
 * caller's callback; if no URL is cached the request is skipped and the callback is never invoked.
 */
package com.lansanix.pie.requests.group;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class GroupInfoRequest extends PieBaseRequest {

    public GroupInfoRequest(String groupId, BaseHttpCallback callback) {
        String url = HostUrlCache.getUrl("group_info");
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);

        if (!TextUtils.isEmpty(url)) {
            post(url, params, callback);
        }

    }
}
