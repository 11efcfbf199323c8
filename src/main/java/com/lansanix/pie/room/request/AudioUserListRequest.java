/*
 * Fetches one page of a room's online users by GET and delivers an AudioUserListBean to the
 * callback.
 */
package com.lansanix.pie.room.request;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.AudioUserListBean;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 *   在线用户列表
 */
public class AudioUserListRequest extends PieBaseRequest {
    public AudioUserListRequest(String roomId, int index, int length, BaseHttpCallback<BaseResponse<AudioUserListBean>> callback) {
        String temp = HostUrlCache.getUrl("audio_users");
        // Without a URL template the constructor returns, and the callback is not called.
        if(TextUtils.isEmpty(temp)){
            return;
        }
        // The room id is put into the template with String.format; for example, a template with
        // one %s and roomId 88 yields a URL containing 88. index and length travel in the data
        // map.
        String url = String.format(temp,roomId);
        Map<String,String> data = new HashMap<>();
        data.put("index",index+"");
        data.put("length", String.valueOf(length));

        get(url, data, callback);
    }
}
