/*
 * Sends controls for an audio room's song queue. Each public method looks up its endpoint in
 * HostUrlCache and hands it to send, which posts audio_id and apply_id. Pause and recover take no
 * apply id and pass an empty string.
 */
package com.lansanix.pie.room.request.song;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class SongOperationRequest extends PieBaseRequest {

    /**
     * Shared post path. A missing URL fails with -1 before any map is built; otherwise both keys
     * are always present, even when applyId is empty or null.
     */
    private void send(String url, String audioId, String applyId, BaseHttpCallback<BaseResponse> callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFailed(-1);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("audio_id", audioId);
        params.put("apply_id", applyId);

        post(url, params, callback);
    }

    /**
     * apply_id goes out as "" rather than being left out.
     */
    public void pauseSong(String audioId, BaseHttpCallback<BaseResponse> callback) {
        String url = HostUrlCache.getUrl("audio_song_pause");
        send(url, audioId, "", callback);
    }

    /**
     * Cancel, delete, up and cut differ only in their endpoint key, and each forwards applyId
     * unchecked.
     */
    public void cancelSong(String audioId, String applyId, BaseHttpCallback<BaseResponse> callback) {
        String url = HostUrlCache.getUrl("audio_song_cancel");
        send(url, audioId, applyId, callback);
    }

    /**
     * Like pause, recover sends an empty apply_id and acts on audio_id alone.
     */
    public void recoverSong(String audioId, BaseHttpCallback<BaseResponse> callback) {
        String url = HostUrlCache.getUrl("audio_song_recovery");
        send(url, audioId, "", callback);
    }

    public void deleteSong(String audioId, String applyId, BaseHttpCallback<BaseResponse> callback) {
        String url = HostUrlCache.getUrl("audio_song_delete");
        send(url, audioId, applyId, callback);
    }

    public void upSong(String audioId, String applyId, BaseHttpCallback<BaseResponse> callback) {
        String url = HostUrlCache.getUrl("audio_song_up");
        send(url, audioId, applyId, callback);
    }

    public void cutSong(String audioId, String applyId, BaseHttpCallback<BaseResponse> callback) {
        String url = HostUrlCache.getUrl("audio_song_cut");
        send(url, audioId, applyId, callback);
    }
}
