/*
 * Builds and sends a GET request for a page of nearby users, filtered by search text, languages,
 * sex, ages, distance and tags. The constructor looks up the endpoint under the "user_near" key in
 * the host URL cache. It turns every argument into a string query map and passes the map, tag and
 * callback to the inherited get call, so creating the object issues the request.
 */
package com.lansanix.pie.home;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.NearbyUserListBean;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class NearbyUserRequest extends PieBaseRequest {

    public NearbyUserRequest(int index, int length, String searchCtx, String languageTypes,
                             int sex, String ages, int maxDistance, String tags,
                             BaseHttpCallback<BaseResponse<NearbyUserListBean>> callback, Object tag) {
        String url = HostUrlCache.getUrl("user_near");

        Map<String, String> params = new HashMap<>();
        // Numeric arguments become decimal strings, for example index 0 and length 100 become "0"
        // and "100". String arguments go into the map unchanged.
        params.put("index", String.valueOf(index));
        params.put("length", String.valueOf(length));
        params.put("search_context", searchCtx);
        params.put("language_types", languageTypes);
        params.put("sex", String.valueOf(sex));
        params.put("ages", ages);
        params.put("max_distance", String.valueOf(maxDistance));
        params.put("tags", tags);
        get(url, params, tag, callback);
    }

}
