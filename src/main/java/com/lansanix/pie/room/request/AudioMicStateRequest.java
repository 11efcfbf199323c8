/*
 * Posts the room's audio_id to the URL stored under key applymicstate. The caller's callback goes
 * to post unchanged and receives the server's string data.
 */
package com.lansanix.pie.room.request;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

public class AudioMicStateRequest extends PieBaseRequest {
    public AudioMicStateRequest(String audio_id, final BaseHttpCallback<BaseResponse<String>> callback) {
        String urlTemplate = HostUrlCache.getUrl("applymicstate");
        LogUtils2.logInfo("ana:AudioMicStateRequest");
        // A missing audio id or URL stops before post, and the callback then gets no call at all.
        if (TextUtils.isEmpty(audio_id)) {
            return;
        }
        if (TextUtils.isEmpty(urlTemplate)) {
            return;
        }
        LogUtils2.logInfo("ana:AudioMicStateRequest.url="+urlTemplate);
        Map<String, String> map = new HashMap<>();
        map.put("audio_id", audio_id);

        post(urlTemplate, map, callback);
    }
}
