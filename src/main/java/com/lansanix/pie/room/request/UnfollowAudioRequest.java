/*
 * Posts the audio id under key audio_id to the URL stored as audio_unfollow, using a post overload
 * that takes one key and value, without checking either for emptiness.
 */
package com.lansanix.pie.room.request;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

/**
 *  不再关注直播间
 * */
public class UnfollowAudioRequest extends PieBaseRequest {
    public UnfollowAudioRequest(final String audioId, final BaseHttpCallback<BaseResponse> callback) {
        String urlTemplate = HostUrlCache.getUrl("audio_unfollow");
        post(urlTemplate,  "audio_id",audioId, callback);
    }
}
