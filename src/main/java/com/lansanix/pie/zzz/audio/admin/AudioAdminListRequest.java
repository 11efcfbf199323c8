/*
 * Sends a POST listing the admins of one audio room as soon as the object is constructed, passing
 * audio_id and handing the list result to the callback.
 */
package com.lansanix.pie.zzz.audio.admin;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.AudioAdminBean;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioAdminListRequest extends PieBaseRequest {
    public AudioAdminListRequest(String audioId,
                                 final BaseHttpCallback<BaseResponse<List<AudioAdminBean>>> httpCallback) {
        String url = HostUrlCache.getUrl("list_audio_admins");
        // With no URL cached for this key nothing is sent and the callback is not invoked.
        if(TextUtils.isEmpty(url))
            return;
        Map<String,String> params = new HashMap<>();
        params.put("audio_id",audioId);
        post(url,params,httpCallback);

    }
}
