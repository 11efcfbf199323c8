/*
 * Loads recommended audio data with a GET to the URL cached under recommend_data_info, with
 * audio_type set to isHotId.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class FragmentAudioHotRequest extends PieBaseRequest {
    public FragmentAudioHotRequest(String isHotId, BaseHttpCallback callback) {
        String url = HostUrlCache.getUrl("recommend_data_info");
        Map<String, String> map = new HashMap<>();
        map.put("audio_type", isHotId);
        // The map is built first, but a missing URL still ends the constructor with no request and
        // no callback.
        if (TextUtils.isEmpty(url))
            return;
        get(url, map, callback);
    }
}
