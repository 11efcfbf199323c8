/*
 * Posts chat messages to a room through the URL under key audio_room_message. The first
 * constructor sends a text message, and the second sends a danmu message with groupType 2. Both
 * put audio_id, a to_user_id of 0, the content and an extern JSON object with the sender's picture
 * and nickname into the form map.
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

/**
 *   发送消息
 */
public class SendMessageRequest extends PieBaseRequest {
    public SendMessageRequest(String roomId, String content, String fromUserNickName, String fromUserPic, final BaseHttpCallback<BaseResponse<String>> callback) {
        String urlTemplate = HostUrlCache.getUrl("audio_room_message");
        // An empty URL ends construction: nothing is posted and the callback is not called.
        if (TextUtils.isEmpty(urlTemplate)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("audio_id", roomId);
        map.put("to_user_id", "0");
        map.put("content", content);
        map.put("messageType", "text");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fromUserPic", fromUserPic);
        jsonObject.put("fromUserNickName", fromUserNickName);
        map.put("extern", jsonObject.toString());

        post(urlTemplate, map, callback);
    }

    /**
     * The trailing boolean picks this overload by its sixth argument and selects the danmu form.
     */
    public SendMessageRequest(String roomId, String content, String fromUserNickName, String fromUserPic, BaseHttpCallback<BaseResponse<String>> callback, boolean isDanmu) {
        // With isDanmu false the constructor returns at once, so no message of any type is sent.
        if(!isDanmu){
            return;
        }
        String urlTemplate = HostUrlCache.getUrl("audio_room_message");
        if (TextUtils.isEmpty(urlTemplate)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("audio_id", roomId);
        map.put("to_user_id", "0");
        map.put("content", content);
        map.put("messageType", "danmu");
        map.put("groupType", "2");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fromUserPic", fromUserPic);
        jsonObject.put("fromUserNickName", fromUserNickName);
        map.put("extern", jsonObject.toString());

        post(urlTemplate, map, callback);
    }
}
