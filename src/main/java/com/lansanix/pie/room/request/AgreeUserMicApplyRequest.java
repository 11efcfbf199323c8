/*
 * Posts approval of a user's mic application. The constructor reads the URL stored in HostUrlCache
 * under key agree_user_mic_apply and checks its inputs. It then sends audio_id and user_id as a
 * form map through the inherited post, passing the caller's callback along.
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

public class AgreeUserMicApplyRequest extends PieBaseRequest {
    /**
     * 同意申请上麦
     */
    public AgreeUserMicApplyRequest(final String audio_id, String userId, final BaseHttpCallback<BaseResponse<String>> callback) {
        String urlTemplate = HostUrlCache.getUrl("agree_user_mic_apply");
        LogUtils2.logInfo("ana:AgreeUserMicApplyRequest.url=");
        // An empty audio id, user id or URL ends construction: nothing is posted and the callback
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
        LogUtils2.logInfo("ana:AgreeUserMicApplyRequest.url="+urlTemplate);
        Map<String, String> map = new HashMap<>();
        map.put("audio_id", audio_id);
        map.put("user_id",userId);

        post(urlTemplate, map, callback);
    }
}
