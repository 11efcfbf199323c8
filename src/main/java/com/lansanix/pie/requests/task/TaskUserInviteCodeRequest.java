/*
 * Issues a parameterless GET to the "user_invite_code" URL on construction, and sends nothing when
 * that URL is empty.
 */
package com.lansanix.pie.requests.task;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

public class TaskUserInviteCodeRequest extends PieBaseRequest {

    public TaskUserInviteCodeRequest(BaseHttpCallback callback) {
        String url = HostUrlCache.getUrl("user_invite_code");
        if (!TextUtils.isEmpty(url)) {
            get(url,callback);
        }
    }
}
