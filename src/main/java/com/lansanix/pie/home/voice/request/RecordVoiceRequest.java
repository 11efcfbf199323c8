/*
 * Issues a get from its constructor to the audio_record URL for a page of recorded voices,
 * optionally narrowed by record type, with index and length as the page window.
 */
package com.lansanix.pie.home.voice.request;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.jsonbean.RecommendVoice;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.api.url.HostUrlCache;

import java.util.HashMap;
import java.util.Map;

public class RecordVoiceRequest extends VoiceRequest {

    public RecordVoiceRequest(String recordType, int index, int length,
                              BaseHttpCallback<BaseResponse<RecommendVoice>> callback) {
        String url = HostUrlCache.getUrl("audio_record");

        Map<String, String> params = new HashMap<>();
        // A null or empty type is omitted instead of sent blank.
        if (recordType != null && !recordType.isEmpty()) {
            params.put("record_type", recordType);
        }
        params.put("index", String.valueOf(index));
        params.put("length", String.valueOf(length));
        get(url, params, callback);
    }
}
