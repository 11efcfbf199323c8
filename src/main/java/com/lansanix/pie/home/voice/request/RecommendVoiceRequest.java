/*
 * Builds and sends, from its constructor, a get to the audio_recommend URL for a page of
 * recommended voices. One form adds only the stored filter as tags; the other takes tags and a
 * location from the caller.
 */
package com.lansanix.pie.home.voice.request;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.jsonbean.RecommendVoice;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.api.url.HostUrlCache;

import java.util.HashMap;
import java.util.Map;

public class RecommendVoiceRequest extends VoiceRequest {

    public RecommendVoiceRequest(int index, int length, BaseHttpCallback<BaseResponse<RecommendVoice>> callback) {
        String url = HostUrlCache.getUrl("audio_recommend");

        Map<String, String> params = new HashMap<>();
        // The stored filter alone becomes the tags value, since the empty extra tags are not
        // appended.
        params.put("tags", warpTags(""));
        params.put("index", String.valueOf(index));
        params.put("length", String.valueOf(length));

        get(url, params, callback);
    }

    public RecommendVoiceRequest(String tags, int index, int length, String lat, String lon,
                                 BaseHttpCallback<BaseResponse<RecommendVoice>> callback) {

        String url = HostUrlCache.getUrl("audio_recommend");

        Map<String, String> params = new HashMap<>();
        // These tags are sent as given; the stored filter from warpTags is not added in this form.
        params.put("tags", tags);
        params.put("index", String.valueOf(index));
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("length", String.valueOf(length));

        get(url, params, callback);
    }
}
