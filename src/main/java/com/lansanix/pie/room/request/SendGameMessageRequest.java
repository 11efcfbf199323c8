/*
 * Posts a text message to a group. The room is keyed as groupId rather than audio_id, and the form
 * also carries to set to 0, messageType text, the content and an extern JSON object with the
 * sender's picture and nickname.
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
 *   发送游戏消息
 */
public class SendGameMessageRequest extends PieBaseRequest {
    public SendGameMessageRequest(String roomId, String content, String fromUserNickName, String fromUserPic, final BaseHttpCallback<BaseResponse<String>> callback) {
        String urlTemplate = HostUrlCache.getUrl("send_game_message");
        // An empty URL is reported as -1 through onFailed, so callers must pass a non-null
        // callback.
        if (TextUtils.isEmpty(urlTemplate)) {
            callback.onFailed(-1);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("groupId", roomId);
        map.put("to", "0");
        map.put("content", content);
        map.put("messageType", "text");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fromUserPic", fromUserPic);
        jsonObject.put("fromUserNickName", fromUserNickName);
        map.put("extern", jsonObject.toString());

        post(urlTemplate, map, callback);
    }
}
