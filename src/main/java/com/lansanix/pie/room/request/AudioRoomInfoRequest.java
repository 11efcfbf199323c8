/*
 * Issues a GET for one audio room's details by putting the room id into the cached audio_info URL
 * template.
 */
package com.lansanix.pie.room.request;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.AudioRoomInfo;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

public class AudioRoomInfoRequest extends PieBaseRequest {

    public AudioRoomInfoRequest(String audioId, BaseHttpCallback<BaseResponse<AudioRoomInfo>> callback) {
        String url = HostUrlCache.getUrl("audio_info");
        // An empty id or a missing URL returns without a request, so the callback is never called.
        if (TextUtils.isEmpty(audioId) || TextUtils.isEmpty(url)) return;
        // The cached URL is used as a format template, with the id as its only argument.
        url = String.format(url, audioId);
        get(url, callback);
    }
}
