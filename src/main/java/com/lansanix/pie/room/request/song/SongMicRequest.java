/*
 * Puts a user on the song mic of an audio room or takes them off it. Both methods post the same
 * three parameters to different endpoints. They are instance methods rather than constructors, so
 * one instance can send several requests.
 */
package com.lansanix.pie.room.request.song;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class SongMicRequest extends PieBaseRequest {

    public void upMic(String audioId, String callId, BaseHttpCallback<BaseResponse<String>> callback) {
        String url = HostUrlCache.getUrl("audio_song_up_mic");
        Map<String, String> params = new HashMap<>();
        params.put("audio_id", audioId);
        params.put("user_id", callId);
        // audio_index is fixed at "5" for both up and down, so callers cannot choose another
        // index.
        params.put("audio_index", "5");
        // The map is built before the URL check; with no URL the callback gets -1 and nothing is
        // posted.
        if (TextUtils.isEmpty(url)) {
            callback.onFailed(-1);
            return;
        }
        post(url, params, callback);
    }

    public void downMic(String audioId, String callId, BaseHttpCallback<BaseResponse<String>> callback) {
        String url = HostUrlCache.getUrl("audio_song_down_mic");
        Map<String, String> params = new HashMap<>();
        params.put("audio_id", audioId);
        params.put("user_id", callId);
        // Must match the index used in upMic, since both calls send the same fixed value.
        params.put("audio_index", "5");
        if (TextUtils.isEmpty(url)) {
            callback.onFailed(-1);
            return;
        }
        post(url, params, callback);
    }
}
