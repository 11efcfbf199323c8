/*
 * Fetches a list of strings by GET from the URL stored under key audio_type_v2 and delivers it to
 * the given callback.
 */
package com.lansanix.pie.room.request;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.List;

/**
 *   获取房间类型
 */
public class AudioTypeRequest extends PieBaseRequest {
    public AudioTypeRequest(final BaseHttpCallback<BaseResponse<List<String>>> callback) {
        String urlTemplate = HostUrlCache.getUrl("audio_type_v2");
        // With an empty URL and a non-null callback, reports error code -1 through onFailed and
        // skips the GET.
        if (TextUtils.isEmpty(urlTemplate)&&callback!=null) {
            callback.onFailed(-1);
            return;
        }
        get(urlTemplate, callback);
    }
}
