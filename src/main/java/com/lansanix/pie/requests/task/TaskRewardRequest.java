/*
 * Claims the award for one task by sending its id to the "user_task_receive_award" URL when the
 * object is constructed.
 */
package com.lansanix.pie.requests.task;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class TaskRewardRequest extends PieBaseRequest {

    public TaskRewardRequest(String id,BaseHttpCallback callback) {
        String url = HostUrlCache.getUrl("user_task_receive_award");
        Map<String,String> query = new HashMap<>();
        // The id is sent as given under task_id, and nothing is sent if the URL lookup is empty.
        query.put("task_id",id);
        if (!TextUtils.isEmpty(url)) {
            get(url,query,callback);
        }
    }
}
