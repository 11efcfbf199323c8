/*
 * Issues a parameterless GET to the "user_task_open_audio_auth" URL on construction, and sends
 * nothing when that URL is empty.
 */
package com.lansanix.pie.requests.task;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

public class RoomOpenJurisdictionRequest extends PieBaseRequest {

    public RoomOpenJurisdictionRequest(BaseHttpCallback callback) {
        String url = HostUrlCache.getUrl("user_task_open_audio_auth");
        if (!TextUtils.isEmpty(url)) {
            get(url,callback);
        }
    }
}
