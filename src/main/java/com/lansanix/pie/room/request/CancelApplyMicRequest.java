/*
 * Posts the withdrawal of a mic application. audio_id and user_id go as a form map to the URL
 * under key cancel_apply_mic, and the caller's callback is passed to post.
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

public class CancelApplyMicRequest extends PieBaseRequest {
    /**
     * 取消申请上麦
     */
    public CancelApplyMicRequest(final String audio_id, String userId, final BaseHttpCallback<BaseResponse<String>> callback) {
        String urlTemplate = HostUrlCache.getUrl("cancel_apply_mic");
        LogUtils2.logInfo("ana:CancelApplyMicRequest.url=");
        // An empty audio id, user id or URL returns before the map is built, so no request goes
        // out and the callback gets nothing.
        if (TextUtils.isEmpty(audio_id)) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (TextUtils.isEmpty(urlTemplate)) {
            return;
        }
        LogUtils2.logInfo("ana:CancelApplyMicRequest.url="+urlTemplate);
        Map<String, String> map = new HashMap<>();
        map.put("audio_id", audio_id);
        map.put("user_id",userId);


        post(urlTemplate, map, callback);
    }
}
