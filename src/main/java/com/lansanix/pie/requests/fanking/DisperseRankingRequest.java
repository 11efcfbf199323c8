/*
 * Fetches one page of a ranking with a GET to the URL cached under rank, passing index, length,
 * rankType and termType through unchanged as strings.
 */
package com.lansanix.pie.requests.fanking;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class DisperseRankingRequest extends PieBaseRequest {

    public DisperseRankingRequest(String index, String length, String rankType, String termType,Context context, BaseHttpCallback httpCallback) {

        String url = HostUrlCache.getUrl("rank");

        // The URL is logged at error level on every construction, even when it is empty.
        Log.e("PiELog  --zz--", "DisperseRankingRequest: "+url );

        Map<String, String> params = new HashMap<>();
        params.put("index", index);
        params.put("length", length);
        params.put("rankType", rankType);
        params.put("termType", termType);

        // No argument is checked here; only a null or empty URL stops the request.
        if (!TextUtils.isEmpty(url)) {
            super.get(url, params, httpCallback);
        }
    }
}
