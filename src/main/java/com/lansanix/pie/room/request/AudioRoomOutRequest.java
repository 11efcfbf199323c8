/*
 * Posts a leave notice for an audio room with audio_id as its single parameter and no callback, so
 * the result is never observed.
 */
package com.lansanix.pie.room.request;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;

public class AudioRoomOutRequest extends PieBaseRequest {

    public AudioRoomOutRequest(String audioId) {
        String url = HostUrlCache.getUrl("audio_room_out");
        post(url,
                "audio_id", audioId,
                null);
    }
}
