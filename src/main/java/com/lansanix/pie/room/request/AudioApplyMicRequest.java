/*
 * Posts a mic application for a room and reduces the server's reply to a boolean. The constructor
 * sends audio_id and an sw flag. An anonymous BaseHttpCallback then passes the outcome to
 * ApplyMicCallback.onResult: a successful reply yields whether dataInfo equals "1", and exceptions
 * and failures take their own path.
 */
package com.lansanix.pie.room.request;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

public class AudioApplyMicRequest extends PieBaseRequest {
    /**
     * Single-method listener that receives the resulting on/off state.
     */
    public interface ApplyMicCallback{
        void onResult(boolean isSucc);
    }
    public AudioApplyMicRequest(final String audio_id, final boolean coverFailed, final ApplyMicCallback callback) {
        String urlTemplate = HostUrlCache.getUrl("audio_sw_apply_mic");
        LogUtils2.logInfo("ana:AudioApplyMicRequest.url=");
        // An empty audio id or URL returns before posting, so onResult is not called.
        if (TextUtils.isEmpty(audio_id)) {
            return;
        }
        if (TextUtils.isEmpty(urlTemplate)) {
            return;
        }
        LogUtils2.logInfo("ana:AudioApplyMicRequest.url="+urlTemplate);
        Map<String, String> map = new HashMap<>();
        map.put("audio_id", audio_id);
        // coverFailed true sends sw=1, and false sends sw=0.
        map.put("sw", coverFailed ? "1":"0");
        post(urlTemplate, map, new BaseHttpCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponse<String> response) {
                String data = response.dataInfo;
                // An empty or null dataInfo skips onResult. Otherwise "1" gives true and any other
                // text, such as "0", gives false.
                if (!TextUtils.isEmpty(data)) {
                     callback.onResult("1".equals(data)); 
                }
            }
            // Exceptions and failures report the unchanged switch state to callers.
            @Override
            public void onException(HttpResponse response) { callback.onResult(!coverFailed); }
            // For example, a call with coverFailed=true sent sw=1, so a failure here reports
            // false.
            @Override
            public void onFailed(int errorCode) { callback.onResult(!coverFailed); }
        });
    }
}
