/*
 * Sends a GET to the URL cached under activity_query_user_isOrDiaLog, passing the audio_id
 * argument as the userId parameter.
 */
package com.lansanix.pie.requests.eventBounced;

import android.text.TextUtils;
import android.util.Log;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class EventContextRequest extends PieBaseRequest {

    public EventContextRequest(String audio_id, BaseHttpCallback httpCallback) {

        String url = HostUrlCache.getUrl("activity_query_user_isOrDiaLog");
        // The resolved URL is logged at error level before the argument check, so it appears even
        // when no request follows.
        Log.e("---zzz---", "EventContextRequest: " + url);
        if (TextUtils.isEmpty(audio_id)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The argument named audio_id is sent under the key userId.
        params.put("userId", audio_id);


        if (!TextUtils.isEmpty(url)) {
            super.get(url, params, httpCallback);
        }
    }
}
