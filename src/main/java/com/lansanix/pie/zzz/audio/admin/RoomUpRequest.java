/*
 * Posts an audio_room_up request for a room. It sends the room id, the type as audio_index, and
 * the current user's picture and nickname as an extern JSON string.
 */
package com.lansanix.pie.zzz.audio.admin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.PiE;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class RoomUpRequest extends PieBaseRequest {
    public RoomUpRequest(String audioId,int type,BaseHttpCallback<BaseResponse<String>> httpCallback){
        String url = HostUrlCache.getUrl("audio_room_up");
        // Nothing is sent, and the callback is not called, when either the room id or the URL is
        // empty.
        if(!TextUtils.isEmpty(audioId) && !TextUtils.isEmpty(url)){
            Map<String,String> params = new HashMap<>();
            params.put("audio_id",audioId);
            // The int is sent as its decimal text, for example 3 becomes "3".
            params.put("audio_index",type+"");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pic", PiE.Companion.getUser().getHeadPic());
            jsonObject.put("userName", PiE.Companion.getUser().getNickName());

            params.put("extern",jsonObject.toString());

            post(url,params,httpCallback);
        }
    }
}
