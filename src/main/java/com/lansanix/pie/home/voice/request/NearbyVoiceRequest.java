/*
 * Requests a page of nearby voices from the URL under audio_follow_new, sending the stored filter
 * as tags plus lat, lon, index and length in a get issued from the constructor.
 */
package com.lansanix.pie.home.voice.request;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.jsonbean.RecommendVoice;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.api.url.HostUrlCache;

import java.util.HashMap;
import java.util.Map;

public class NearbyVoiceRequest extends VoiceRequest {

    public NearbyVoiceRequest(String lat, String lon, int index, int length,
                              BaseHttpCallback<BaseResponse<RecommendVoice>> callback) {
        String url = HostUrlCache.getUrl("audio_follow_new");

        Map<String, String> params = new HashMap<>();
        // warpTags with an empty string yields only the stored filter condition, with nothing
        // appended.
        params.put("tags", warpTags(""));
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("index", String.valueOf(index));
        params.put("length", String.valueOf(length));

        get(url, params, callback);
    }

}
