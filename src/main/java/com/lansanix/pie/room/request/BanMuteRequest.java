/*
 * Posts a mute for one user in a room. The form carries audio_id, user_id and an extern field
 * holding a JSON object with the sender's name and picture, and the callback receives the raw
 * BaseResponse.
 */
package com.lansanix.pie.room.request;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *   房间禁言
 */
public class BanMuteRequest extends PieBaseRequest {
    public BanMuteRequest(String groupId, String userId,  String fromUserName,String pic, final BaseHttpCallback<BaseResponse> callback) {
        String urlTemplate = HostUrlCache.getUrl("audio_room_ban_mute");
        Map<String, String> map = new HashMap<>();

        map.put("audio_id",groupId);
        map.put("user_id",userId);
        JSONObject jsonObject =new JSONObject();
        // A JSONException here is printed and swallowed, so extern still carries whatever keys
        // were set before the failure.
        try {
            jsonObject.put("fromUserName",fromUserName);
            jsonObject.put("fromUserPic",pic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("extern",jsonObject.toString());

        post(urlTemplate, map, callback);
    }
}
