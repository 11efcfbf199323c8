/*
 * Posts a play record for an audio room, with item_id and audio_id, to the URL cached under
 * record_room_play.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音房没点歌播放上报
 */
public class RecordRoomPlayRequest extends PieBaseRequest {
    public RecordRoomPlayRequest(String audioId, String itemId, BaseHttpCallback callback) {
        String url = HostUrlCache.getUrl("record_room_play");
       // An empty audioId or a missing URL sends nothing and never calls the callback. itemId is
       // not checked and may be put into the map as null.
       if(TextUtils.isEmpty(audioId))
       {
           return;
       }else
       {
           Map<String, String> map = new HashMap<>();
           map.put("item_id", itemId);
           map.put("audio_id", audioId);
           if (TextUtils.isEmpty(url))
               return;
           post(url, map, callback);
       }
    }
}
