/*
 * Posts a join request to the URL cached under "group_join" with the group id and an extern JSON
 * string carrying the nickname from PiE.Companion.getUser(). The caller's callback receives the
 * response unchanged.
 */
package com.lansanix.pie.requests.group;

import android.text.TextUtils;

import com.lansanix.pie.PiE;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupJoinRequest extends PieBaseRequest {

    public GroupJoinRequest(String groupId, BaseHttpCallback callback) {

        String url = HostUrlCache.getUrl("group_join");
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        JSONObject json = new JSONObject();
        try {
            // With org.json a null nickname removes the key, so extern would then be sent as "{}".
            json.put("fromUserNickName", PiE.Companion.getUser().getNickName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("extern", json.toString());

        if (!TextUtils.isEmpty(url)) {
            post(url, params, callback);
        }

    }
}
