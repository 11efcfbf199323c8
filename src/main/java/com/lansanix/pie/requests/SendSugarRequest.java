/*
 * Posts a sugar action for an audio room: the room id and user id go as form fields, plus an
 * "extern" field holding the sender's picture and nickname and the receiver's nickname. The
 * caller's callback gets the outcome directly.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class SendSugarRequest extends PieBaseRequest {
    public SendSugarRequest(String roomId, String uid, String fromName, String formPic, String toName, BaseHttpCallback callback) {
        String url = HostUrlCache.getUrl("audio_room_sugar_to_many");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("audio_id", "" + roomId);
        param.put("user_id", uid + "");

        JSONObject extern = new JSONObject();
        extern.put("fromUserPic", formPic);
        extern.put("fromUserNickName", fromName);
        extern.put("toUserNickName", toName);
        // The JSON object is sent as text inside one form value.
        param.put("extern", extern.toString());

        post(url, param, callback);
    }
}
