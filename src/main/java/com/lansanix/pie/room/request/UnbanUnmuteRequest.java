/*
 * Posts audio_id and user_id to lift a ban or mute on one user in an audio room.
 */
package com.lansanix.pie.room.request;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class UnbanUnmuteRequest extends PieBaseRequest {
    public UnbanUnmuteRequest(String audioId, String userId, BaseHttpCallback<BaseResponse> callback) {
        // No emptiness check is made, so whatever getUrl returns goes straight to post, and the
        // callback is passed along unchanged.
        String url = HostUrlCache.getUrl("audio_room_unban_unmute");

        Map<String, String> params = new HashMap<>();
        params.put("audio_id", audioId);
        params.put("user_id", userId);

        post(url, params, callback);
    }
}
