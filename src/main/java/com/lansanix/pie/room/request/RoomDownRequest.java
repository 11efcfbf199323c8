/*
 * Posts the room id under audio_id to the URL stored under key audio_room_down and hands the raw
 * BaseResponse to the callback.
 */
package com.lansanix.pie.room.request;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class RoomDownRequest extends PieBaseRequest {
    public RoomDownRequest(String roomId, int isUp, BaseHttpCallback<BaseResponse> callback) {
        String urlTemplate = HostUrlCache.getUrl("audio_room_down");
        // An empty room id or URL returns without posting, and the callback is then not called.
        if(TextUtils.isEmpty(roomId)){
            return ;
        }
        if (TextUtils.isEmpty(urlTemplate)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("audio_id", roomId);
        post(urlTemplate, map, callback);
    }
}
