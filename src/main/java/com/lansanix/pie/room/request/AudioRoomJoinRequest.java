/*
 * Posts a request to join an audio room, adding a cipher only when one is given.
 */
package com.lansanix.pie.room.request;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class AudioRoomJoinRequest extends PieBaseRequest {

    public AudioRoomJoinRequest(String audioId, String cipher, BaseHttpCallback<BaseResponse> callback) {
        String url = HostUrlCache.getUrl("audio_room_join_v2");
        // A missing URL is reported through the callback with code -1 instead of returning
        // silently.
        if (TextUtils.isEmpty(url)) {
            callback.onFailed(-1);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("audio_id", audioId);
        // A null or empty cipher leaves the key out, so a join without one sends only audio_id.
        if (cipher != null && !cipher.isEmpty()) {
            params.put("cipher", cipher);
        }
        if (!TextUtils.isEmpty(url)) {
            post(url, params, callback);
        }
    }

}
