/*
 * Builds a paged query for the URL looked up under "audio_record" and hands it to the inherited
 * get with the caller's callback, so constructing the object is what sends the request.
 */
package com.lansanix.pie.requests.record;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class RecordCategoryOrTagRequest extends PieBaseRequest {

    public RecordCategoryOrTagRequest(String action, int index, int length, BaseHttpCallback callback) {
        super();
        String uri = HostUrlCache.getUrl("audio_record");

        Map<String, String> params = new HashMap<>();
        // A null or empty action leaves record_type out of the query entirely, so only index and
        // length are sent.
        if (action != null && !action.isEmpty()) {
            params.put("record_type", action);
        }
        params.put("index", String.valueOf(index));
        params.put("length", String.valueOf(length));

        get(uri, params, callback);
    }
}
