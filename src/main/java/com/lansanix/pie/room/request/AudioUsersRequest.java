/*
 * Fetches an audio room's user list with a GET on the audio_users_audio template, formatted with
 * the room id.
 */
package com.lansanix.pie.room.request;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.AudioUserListBean;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

public class AudioUsersRequest extends PieBaseRequest {
    public AudioUsersRequest(String audioId, BaseHttpCallback<BaseResponse<AudioUserListBean>> callback) {
        String url = HostUrlCache.getUrl("audio_users_audio");
        // A missing URL returns with no request and no callback. An empty id is not checked and is
        // still formatted into the URL.
        if (TextUtils.isEmpty(url)) return;

        url = String.format(url, audioId);
        get(url, callback);
    }
}
