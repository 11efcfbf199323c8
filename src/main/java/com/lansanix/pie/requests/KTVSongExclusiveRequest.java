package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class KTVSongExclusiveRequest extends PieBaseRequest {
    /**
     * Uses the audio_story_list key with userId as the only parameter. Nothing is sent without a
     * cached URL.
     */
    public KTVSongExclusiveRequest(String userId, BaseHttpCallback callback) {
        String url = HostUrlCache.getUrl("audio_story_list");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        if (TextUtils.isEmpty(url))
            return;

        get(url, map, callback);
    }
}
