/*
 * Posts a song request for an audio room, packing the song's name and original singer into a JSON
 * string sent as song_attr.
 */
package com.lansanix.pie.room.request.song;

import com.alibaba.fastjson.JSONObject;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class SongApplyRequest extends PieBaseRequest {
    public SongApplyRequest(String audioId, String applyId, String songName, String orischer,
                            BaseHttpCallback<BaseResponse> callback) {
        String url = HostUrlCache.getUrl("audio_song_apply");

        Map<String, String> params = new HashMap<>();
        params.put("audio_id", audioId);
        // applyId is sent under the key song_id, not apply_id as in the song operation requests.
        params.put("song_id", applyId);

        JSONObject json = new JSONObject();
        json.put("song_name", songName);
        json.put("orisinger", orischer);
        // song_attr carries JSON text inside a form parameter, for example
        // {"song_name":"A","orisinger":"B"} for song A by singer B.
        params.put("song_attr", json.toString());
        post(url, params, callback);
    }
}
