/*
 * Creates an audio room by POSTing its name, type, picture, tags and coordinates to the URL cached
 * under audio_add_v2, adding a cipher only when one is given.
 */
package com.lansanix.pie.requests.createRoom;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class CreateAudioRoomRequest extends PieBaseRequest {

    public CreateAudioRoomRequest(String audioName, String audioType, String audioPic, String tags,
                                  String lat, String lon, String cipher,BaseHttpCallback httpCallback
    ) {
        String url = HostUrlCache.getUrl("audio_add_v2");

        // audioType is the only argument checked: when it is null or empty nothing is sent, while
        // the other fields go into the map as they are, null included.
        if (TextUtils.isEmpty(audioType)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("audio_name", audioName);
        params.put("audio_type", audioType);
        params.put("audio_pic", audioPic);
        params.put("tags", tags);

        params.put("lat", lat);
        params.put("lon", lon);
        // A null or empty cipher leaves the key out entirely rather than sending an empty value.
        if (cipher != null && !cipher.isEmpty()) {
            params.put("cipher", cipher);
        }

        if (!TextUtils.isEmpty(url)) {
            super.post(url, params, httpCallback);
        }

    }
}
