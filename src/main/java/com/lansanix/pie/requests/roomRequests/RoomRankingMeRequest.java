/*
 * Asks the "room_user_sendcount" endpoint for one host's sending figures for a given term type,
 * passing the strings through unchanged to the inherited get from the constructor.
 */
package com.lansanix.pie.requests.roomRequests;

import android.text.TextUtils;
import android.util.Log;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class RoomRankingMeRequest extends PieBaseRequest {


    public RoomRankingMeRequest(String uid,String type, BaseHttpCallback callback) {
        String uri = HostUrlCache.getUrl("room_user_sendcount");
        // Logging happens before the URL check, so an empty lookup result is still logged.
        Log.e("PiELog  --zz--","RoomRankingMeRequest: "+uri);

        Map<String, String> params = new HashMap<>();
        params.put("hostId",uid);
        params.put("termType",type);
        // With no URL for the key, no request goes out and the callback is never invoked.
        if (!TextUtils.isEmpty(uri)) {
            get(uri, params,callback);
        }

    }

}
