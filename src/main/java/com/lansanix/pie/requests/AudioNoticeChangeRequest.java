/*
 * Sends an audio room's notice text to the server as a GET request from the constructor, with
 * audio_id and audio_notice as the parameters.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 修改公告
 */

public class AudioNoticeChangeRequest extends PieBaseRequest {
    public AudioNoticeChangeRequest(String audioId,String audioNotice, BaseHttpCallback callback) {
        String url = HostUrlCache.getUrl("audio_notice");
        // An empty audioId sends nothing and never calls the callback. The URL itself is not
        // checked here.
        if(TextUtils.isEmpty(audioId))
        {
            return;
        }
        else
        {
            Map<String, String> map = new HashMap<>();
            map.put("audio_id", audioId);
            // A null notice becomes "", so audio_notice is always present in the parameter map.
            if(audioNotice==null || audioNotice.equals(""))
                audioNotice="";
            map.put("audio_notice",audioNotice);
            get(url, map, callback);
        }
    }
}
