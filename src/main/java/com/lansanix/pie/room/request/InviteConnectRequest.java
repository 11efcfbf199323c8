/*
 * Posts a connection invitation to one user in a room. The form sends audio_id, user_id and an
 * extern JSON object with the sender's picture, the sender's nickname and the target's nickname.
 */
package com.lansanix.pie.room.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 *   邀请用户连接
 */
public class InviteConnectRequest extends PieBaseRequest {
    public InviteConnectRequest(String userId, String audioId, String fromUserPic, String fromUserNickName, String nowUsername, final BaseHttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fromUserPic", fromUserPic);
        jsonObject.put("fromUserNickName", fromUserNickName);
        jsonObject.put("toUserNickName", nowUsername);
        map.put("extern", jsonObject.toString());
        map.put("audio_id", audioId);
        map.put("user_id", userId);
        String urlTemplate = HostUrlCache.getUrl("audio_invite_connect");
        // An empty URL discards the prepared map without posting or calling the callback.
        if (TextUtils.isEmpty(urlTemplate)) {
            return;
        }
        post(urlTemplate, map, callback);
    }
}
