/*
 * Builds the query for the song list endpoint and sends it as a GET as soon as an instance is
 * constructed. The response goes to the caller's callback.
 */
package com.lansanix.pie.home.sing.songstore;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.SongListBean;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class SongListRequest extends PieBaseRequest {

    /**
     * @param start    位置
     * @param size     数量
     * @param callback 回调
     */
    public SongListRequest(int start, int size, String keyword, BaseHttpCallback<BaseResponse<SongListBean>> callback) {
        requestSongList(start, size, keyword, callback);
    }

    private void requestSongList(int start, int size, String keyword, BaseHttpCallback<BaseResponse<SongListBean>> callback) {
        String url_audio_rank = HostUrlCache.getUrl("audio_song_list");
        // If no URL is cached for this key, the request is skipped silently and the callback is
        // never called.
        if (TextUtils.isEmpty(url_audio_rank)) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        // Paging is sent only when start is 0 or more and size is positive; otherwise both are
        // left out. searchText is always sent, even when keyword is null.
        if (start >= 0 && size > 0) {
            paramsMap.put("start", start + "");
            paramsMap.put("size", size + "");
        }
        paramsMap.put("searchText", keyword);
        try {
            get(url_audio_rank, paramsMap, "audio_song_list", callback);
        } catch (Exception e) {
            // Any exception thrown by get is swallowed here after its stack trace is printed.
            e.printStackTrace();
        }
    }

}
