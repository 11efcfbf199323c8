/*
 * Posts box requests for an audio room. getBoxStatusRequest and openBoxRequest each send only
 * audio_id, to the URL cached under audio_box_status or audio_open_box.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class BoxRequest extends PieBaseRequest {
    public void getBoxStatusRequest(String audioId, BaseHttpCallback callback) {
        String params= HostUrlCache.getUrl("audio_box_status");
        // If the URL is missing, nothing is sent and the callback is not called.
        if (TextUtils.isEmpty(params))
            return;
        Map<String, String> map = new HashMap<>();
        // Concatenating with "" turns a null audioId into the text "null" instead of throwing.
        map.put("audio_id", ""+audioId);
        post(params, map, callback);
    }

    public void openBoxRequest(String audioId, BaseHttpCallback callback) {
        String url= HostUrlCache.getUrl("audio_open_box");
        if (TextUtils.isEmpty(url))
            return;
        Map<String, String> map = new HashMap<>();
        map.put("audio_id", ""+audioId);
        post(url, map, callback);

    }
}
