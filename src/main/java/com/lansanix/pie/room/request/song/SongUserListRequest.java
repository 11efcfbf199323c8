/*
 * Fetches the list of song requests for an audio room with a GET, passing audio_id in a parameter
 * map rather than formatting it into the URL.
 */
package com.lansanix.pie.room.request.song;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.SgingRequestBean;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class SongUserListRequest extends PieBaseRequest {

    public SongUserListRequest(String audioId, BaseHttpCallback<BaseResponse<SgingRequestBean>> callback) {
        // No URL check is made here, unlike the mic and operation requests, so the callback does
        // not get -1 for a missing URL.
        String url = HostUrlCache.getUrl("audio_song_user_list_new");
        Map<String, String> params = new HashMap<>();
        params.put("audio_id", audioId);
        get(url, params, callback);
    }
}
