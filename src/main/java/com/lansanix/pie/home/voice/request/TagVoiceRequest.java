/*
 * Sends a get from its constructor to the audio_tag URL for voices matching the caller's tags
 * joined after the stored filter, ten items per page.
 */
package com.lansanix.pie.home.voice.request;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.jsonbean.RecommendVoice;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.api.url.HostUrlCache;

import java.util.HashMap;
import java.util.Map;

public class TagVoiceRequest extends VoiceRequest {

    public TagVoiceRequest(String tags, int index, BaseHttpCallback<BaseResponse<RecommendVoice>> callback) {

        String url = HostUrlCache.getUrl("audio_tag");

        Map<String, String> params = new HashMap<>();
        params.put("tags", warpTags(tags));
        params.put("index", String.valueOf(index));
        // Page size is fixed here, so callers only choose the start index.
        params.put("length", "10");

        get(url, params, callback);
    }

}
