/*
 * Posts group_id plus the integers no and size, converted to decimal strings, to the URL cached
 * under "group_users", and passes the caller's callback through unchanged. For example, no 2 and
 * size 20 go out as "2" and "20".
 */
package com.lansanix.pie.requests.group;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class GroupUsersRequest extends PieBaseRequest {

    public GroupUsersRequest(String groupId, int no, int size, BaseHttpCallback callback) {

        String url = HostUrlCache.getUrl("group_users");
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        params.put("no", String.valueOf(no));
        params.put("size", String.valueOf(size));

        if (!TextUtils.isEmpty(url)) {
            post(url, params, callback);
        }

    }
}
