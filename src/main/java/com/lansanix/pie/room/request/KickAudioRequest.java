/*
 * Posts the removal of a user from a room by sending audio_id and user_id to the URL under key
 * audio_kick_audio.
 */
package com.lansanix.pie.room.request;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 *   踢人
 */
public class KickAudioRequest extends PieBaseRequest {
    public KickAudioRequest(String userId, String audioId, final BaseHttpCallback callback) {
        Map<String, String> map = new HashMap<>();

        map.put("audio_id", audioId);
        map.put("user_id", userId);
        String urlTemplate = HostUrlCache.getUrl("audio_kick_audio");
        // An empty URL is reported as error code -1 through onFailed instead of posting.
        if (TextUtils.isEmpty(urlTemplate)) {
            callback.onFailed(-1);
            return;
        }
        post(urlTemplate, map, callback);
    }
}
