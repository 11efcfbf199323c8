/*
 * Sends a post from its constructor to the URL under audio_record_follow, asking for the page of
 * followed recorded voices that starts at index and holds length items; results arrive through the
 * callback.
 */
package com.lansanix.pie.home.voice.request;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.jsonbean.RecommendVoice;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.api.url.HostUrlCache;

import java.util.HashMap;
import java.util.Map;

public class RecordFollowVoiceRequest extends VoiceRequest {

    public RecordFollowVoiceRequest(int index, int length, BaseHttpCallback<BaseResponse<RecommendVoice>> callback) {
        String url = HostUrlCache.getUrl("audio_record_follow");

        Map<String, String> params = new HashMap<>();
        params.put("index", String.valueOf(index));
        params.put("length", String.valueOf(length));
        post(url, params, callback);
    }

}
