/*
 * Posts a single gift to a room target, using either the single-recipient or the many-recipient
 * endpoint depending on a flag. extern holds the sender's picture, the sender's nickname and the
 * target's nickname.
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
 * 发送礼物
 */
public class SendGiftRequest2 extends PieBaseRequest {
    public SendGiftRequest2(boolean giftToMany, String roomId, String userId, String giftId, String fromUserNickName, String fromUserHeadPic, String nowUsername, final BaseHttpCallback callback) {
        // giftToMany picks the key: true reads audio_room_gift_to_many and false reads
        // audio_room_gift. Both get the same form fields.
        String templet = giftToMany ? "audio_room_gift_to_many" : "audio_room_gift";
        String urlTemplate = HostUrlCache.getUrl(templet);
        if (TextUtils.isEmpty(urlTemplate)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("audio_id", roomId);
        map.put("user_id", userId);
        map.put("gift_id", giftId);

        // The gift count is fixed at "1" for every call.
        map.put("gift_num", "1");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fromUserPic", fromUserHeadPic);
        jsonObject.put("fromUserNickName", fromUserNickName);
        jsonObject.put("toUserNickName", nowUsername);
        map.put("extern", jsonObject.toString());

        post(urlTemplate, map, callback);
    }
}
