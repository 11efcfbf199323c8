/*
 * Posts a game relay for a room. roomType picks the relay URL, and the request sends group_id,
 * group_type and an extern field.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 游戏相关请求
 */
public

class GameRequsts extends PieBaseRequest {

    /**
     * roomType selects the cached URL key: 2 is the audio relay, 1 live, 9 chat and 4 game.
     * group_id takes gameId and group_type takes roomId.
     */
    public void gameRelay(String gameId, String roomId, int roomType, BaseHttpCallback callbacks){
        String url = "";
        Map<String, String> map = new HashMap<>();
        map.put("group_id", gameId);
        map.put("group_type", roomId);
        // The extern object never gets fields, so every case sends it as an empty JSON object.
        JSONObject object = new JSONObject();
        //extern 扩展字段
        switch (roomType) {
            case 2:
                url = HostUrlCache.getUrl("match_audio_game_relay");
                map.put("extern", object.toString());
                break;
            case 1:
                url = HostUrlCache.getUrl("match_live_game_relay");
                map.put("extern", object.toString());
                break;
            case 9:
                url = HostUrlCache.getUrl("match_chat_game_relay");
                map.put("extern", object.toString());
                break;
            case 4:
                url = HostUrlCache.getUrl("match_game_game_relay");
                map.put("extern", object.toString());
                break;
        }

        // Any other roomType, such as 3, leaves url as "" and returns here with nothing sent and
        // no callback call. The same happens when the chosen key has no cached URL.
        if (TextUtils.isEmpty(url))
            return;
        post(url, map, callbacks);
    }
}
