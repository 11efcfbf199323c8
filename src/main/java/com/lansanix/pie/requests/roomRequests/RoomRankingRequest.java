/*
 * Sends a paged ranking query for one host to the URL found under "room_rank", from within the
 * constructor, with results delivered to the callback.
 */
package com.lansanix.pie.requests.roomRequests;

import android.text.TextUtils;
import android.util.Log;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class RoomRankingRequest extends PieBaseRequest {


    public RoomRankingRequest(String index,String length,String uid,String rankingType,String type, BaseHttpCallback callback) {
        String uri = HostUrlCache.getUrl("room_rank");
        Log.e("PiELog  --zz--","RoomRankingRequest: "+uri);

        // All five values are already strings and go into the query unchecked, so index and length
        // must be formatted by the caller, and a null stays a null map value.
        Map<String, String> params = new HashMap<>();
        params.put("index",index);
        params.put("length",length);
        params.put("hostId",uid);
        params.put("rankType",rankingType);
        params.put("termType",type);
        // An empty URL skips the request silently, and the callback never hears back.
        if (!TextUtils.isEmpty(uri)) {
            get(uri, params,callback);
        }

    }

}
