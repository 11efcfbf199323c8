/*
 * Uploads a voice introduction as a file post to the "user_audio_introduce_update" endpoint,
 * together with its duration. The outcome goes to a SimpleCodeCallBack: 0 for a response, the
 * failure code for onFailed, and onFailed() for an exception.
 */
package com.lansanix.pie.zzz.userCenter.record;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.VoiceData;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.requests.callbacks.SimpleCodeCallBack;
import com.lansanix.pie.service.BaseHttpCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VoiceIntroUploadRequest extends PieBaseRequest {

    public VoiceIntroUploadRequest(VoiceData voiceData, SimpleCodeCallBack callback) {
        Map<String, Object> parames = new HashMap<>();
        // voiceData.url is used as a local file path, not a URL.
        File file = new File(voiceData.url);
        parames.put("introduce", file);
        // Duration is sent as its decimal string.
        parames.put("duration", String.valueOf(voiceData.duration));
        postFile(HostUrlCache.getUrl("user_audio_introduce_update"), parames, new BaseHttpCallback() {
            @Override
            public void onFailed(int i) {
                // Failure codes arrive through onSuccess as well, so callers tell the outcomes
                // apart by the code: 0 means a response came back.
                if (callback != null)
                    callback.onSuccess(i);
            }

            public void handleResponse(BaseResponse<String> response) {
                if (callback != null)
                    callback.onSuccess(0);
            }

            @Override
            public void onSuccess(Object data) {
                // The response body is not inspected. Any response counts as success.
                BaseResponse response = (BaseResponse) data;
                handleResponse(response);
            }

            @Override
            public void onException(HttpResponse response) {
                if (callback != null)
                    callback.onFailed();
            }
        });

    }
}
