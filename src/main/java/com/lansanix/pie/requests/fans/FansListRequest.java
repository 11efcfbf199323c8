package com.lansanix.pie.requests.fans;

import android.text.TextUtils;

import com.lansanix.pie.PiE;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests a page from a like-users list, choosing like_users for the signed-in user and
 * like_users_v2 with a user_id parameter for anyone else.
 */
public class FansListRequest extends PieBaseRequest {

    public FansListRequest(Object tag, int no, int size, String user_id, BaseHttpCallback httpCallback) {

        Map<String, String> params = new HashMap<>();

        String url;

        // A user_id that is empty or equal to the current user's id is treated as the user's own
        // list, so no user_id is sent.
        if (TextUtils.isEmpty(user_id) || PiE.Companion.getUser().getUserId().equals(user_id)) {
            url = HostUrlCache.getUrl("like_users");
        } else {
            params.put("user_id", user_id);
            url = HostUrlCache.getUrl("like_users_v2");
        }

        // The paging values no and size are added as decimal strings, and only once a URL is
        // known.
        if (!TextUtils.isEmpty(url)) {
            params.put("no", no + "");
            params.put("size", size + "");
            super.get(url, params, httpCallback);
        }
    }
}
