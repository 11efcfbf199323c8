/*
 * Sends a GET with no parameters to the URL cached under rank_first, after logging that URL at
 * error level.
 */
package com.lansanix.pie.requests.fanking;

import android.text.TextUtils;
import android.util.Log;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

public class OverallRankingRequest extends PieBaseRequest {

    public OverallRankingRequest(BaseHttpCallback httpCallback) {

        String url = HostUrlCache.getUrl("rank_first");

        Log.e("PiELog  --zz--", "OverallRankingRequest: "+url );

        // A null or empty URL means the constructor logs it and returns without sending.
        if (!TextUtils.isEmpty(url)) {
            super.get(url, httpCallback);
        }
    }
}
