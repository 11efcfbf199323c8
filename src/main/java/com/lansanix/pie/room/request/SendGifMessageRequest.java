/*
 * Posts a gif message to a room through the same audio_room_message URL as plain text messages,
 * differing only in messageType gif. The content, a to_user_id of 0 and the sender's picture and
 * nickname in extern travel with it.
 */
package com.lansanix.pie.room.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class SendGifMessageRequest extends PieBaseRequest {
    public SendGifMessageRequest(String roomId, String content, String fromUserNickName, String fromUserPic, final BaseHttpCallback<BaseResponse<String>> callback) {
        String urlTemplate = HostUrlCache.getUrl("audio_room_message");
        // An empty URL returns without posting and without calling the callback.
        if (TextUtils.isEmpty(urlTemplate)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("audio_id", roomId);
        map.put("to_user_id", "0");
        map.put("content", content);
        map.put("messageType", "gif");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fromUserPic", fromUserPic);
        jsonObject.put("fromUserNickName", fromUserNickName);
        map.put("extern", jsonObject.toString());

        post(urlTemplate, map, callback);
    }
}
