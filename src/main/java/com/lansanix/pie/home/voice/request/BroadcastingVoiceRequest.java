/*
 * Asks the server, at the URL stored under audio_broadcasting, for a page of broadcasting voices;
 * the constructor builds the query parameters and issues the inherited get with the callback, so
 * creating the object sends the request.
 */
package com.lansanix.pie.home.voice.request;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.jsonbean.RecommendVoice;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.api.url.HostUrlCache;

import java.util.HashMap;
import java.util.Map;

public class BroadcastingVoiceRequest extends VoiceRequest {

    public BroadcastingVoiceRequest(String broadcastingType, int index, int length, BaseHttpCallback<BaseResponse<RecommendVoice>> callback) {
        String url = HostUrlCache.getUrl("audio_broadcasting");

        Map<String, String> params = new HashMap<>();
        // A null or empty type is left out of the query entirely instead of sent blank.
        if (broadcastingType != null && !broadcastingType.isEmpty()) {
            params.put("broadcasting_type", broadcastingType);
        }
        params.put("index", String.valueOf(index));
        params.put("length", String.valueOf(length));
        get(url, params, callback);
    }

}
