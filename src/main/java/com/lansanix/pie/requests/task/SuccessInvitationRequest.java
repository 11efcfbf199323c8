/*
 * Sends the given code as the single query value to the "user_task_invite_num" URL when the object
 * is constructed.
 */
package com.lansanix.pie.requests.task;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class SuccessInvitationRequest extends PieBaseRequest {

    public SuccessInvitationRequest(String time,BaseHttpCallback callback) {
        String url = HostUrlCache.getUrl("user_task_invite_num");
        Map<String,String> query = new HashMap<>();
        // The time argument becomes the invite_code value; the map is built even when the URL
        // turns out empty and nothing is sent.
        query.put("invite_code",time);
        if (!TextUtils.isEmpty(url)) {
            get(url,query,callback);
        }
    }
}
