/*
 * Posts a user's mic application. audio_id and user_id go in a form map to the URL under key
 * audio_user_apply_mic, and the caller's callback is handed straight to post.
 */
package com.lansanix.pie.room.request;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

public class AudioUserApplyMicRequest extends PieBaseRequest {
    /**
     * 申请上麦
     */
    public AudioUserApplyMicRequest(final String audio_id, String userId, final BaseHttpCallback<BaseResponse<String>> callback) {
        String urlTemplate = HostUrlCache.getUrl("audio_user_apply_mic");
        LogUtils2.logInfo("ana:AudioUserApplyMicRequest.url=");
        // An empty audio id, user id or URL returns early, so no request is made and the callback
        // is not called.
        if (TextUtils.isEmpty(audio_id)) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (TextUtils.isEmpty(urlTemplate)) {
            return;
        }
        LogUtils2.logInfo("ana:AudioUserApplyMicRequest.url="+urlTemplate);
        Map<String, String> map = new HashMap<>();
        map.put("audio_id", audio_id);
        map.put("user_id",userId);


        post(urlTemplate, map, callback);
    }
}
