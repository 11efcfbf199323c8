/*
 * Posts a dice action for a room. The form sends audio_id and an extern JSON object with the
 * sender's picture and nickname, and the callback receives a SendDiceResultBean.
 */
package com.lansanix.pie.room.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.SendDiceResultBean;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class SendDiceRequest extends PieBaseRequest {
    public SendDiceRequest(String roomId, String fromUserName, String fromUserHeadPic, final BaseHttpCallback<BaseResponse<SendDiceResultBean>> callback) {
        String urlTemplate = HostUrlCache.getUrl("audio_room_dice");
        // Only an empty URL stops the request here; roomId is posted without a check.
        if (TextUtils.isEmpty(urlTemplate)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("audio_id", roomId);

        JSONObject jsonObject = new JSONObject();
        // The extern keys use the same fromUserPic and fromUserNickName names as the other room
        // requests.
        jsonObject.put("fromUserPic", fromUserHeadPic);
        jsonObject.put("fromUserNickName", fromUserName);
        map.put("extern", jsonObject.toString());

        post(urlTemplate, map, callback);
    }
}
