/*
 * Requests a page of a likes list through two constructors. The first always uses user_likes. The
 * second uses user_likes for the signed-in user, and user_likes_v2 with a user_id for anyone else.
 */
package com.lansanix.pie.requests.friend;

import android.text.TextUtils;

import com.lansanix.pie.PiE;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class LikeListRequest extends PieBaseRequest {

    public LikeListRequest(int no, int size, BaseHttpCallback httpCallback) {
        String url = HostUrlCache.getUrl("user_likes");

        // A missing URL skips the request, and the callback is not notified.
        if (!TextUtils.isEmpty(url)) {

            Map<String, String> params = new HashMap<>();
            params.put("no", no + "");
            params.put("size", size + "");

            super.get(url, params, httpCallback);
        }
    }

    public LikeListRequest(int no, int size, String user_id, BaseHttpCallback httpCallback) {

        Map<String, String> params = new HashMap<>();

        String url;

        // A user_id that is empty or equal to the current user's id selects user_likes with no
        // user_id, matching the first constructor.
        if (TextUtils.isEmpty(user_id) || PiE.Companion.getUser().getUserId().equals(user_id)) {
            url = HostUrlCache.getUrl("user_likes");
        } else {
            params.put("user_id", user_id);
            url = HostUrlCache.getUrl("user_likes_v2");
        }

        // no and size are added as decimal strings only once a URL is known.
        if (!TextUtils.isEmpty(url)) {
            params.put("no", no + "");
            params.put("size", size + "");
            super.get(url, params, httpCallback);
        }

    }
}
