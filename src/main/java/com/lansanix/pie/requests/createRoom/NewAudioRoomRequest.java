/*
 * Requests a page of new audio rooms near a location with a GET to the URL cached under audio_new.
 * The tags are passed through the inherited warpTags before they are sent.
 */
package com.lansanix.pie.requests.createRoom;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.home.voice.request.VoiceRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class NewAudioRoomRequest extends VoiceRequest {

    public NewAudioRoomRequest(String tags, String lon, String lat, int index, int size, BaseHttpCallback httpCallback) {
        String url = HostUrlCache.getUrl("audio_new");

        Map<String, String> params = new HashMap<>();
        params.put("tags", warpTags(tags));
        // index and size are sent as decimal strings, with size under the key length; for example,
        // index 0 and size 20 give index=0 and length=20.
        params.put("index", String.valueOf(index));
        params.put("length", String.valueOf(size));
        params.put("lon", lon);
        params.put("lat", lat);

        if (!TextUtils.isEmpty(url)) {
            super.get(url, params, httpCallback);
        }
    }
}
