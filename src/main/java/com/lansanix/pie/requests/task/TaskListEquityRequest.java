/*
 * Requests the list behind "user_task_new_right_list" for one task type, sending it from the
 * constructor to the supplied callback.
 */
package com.lansanix.pie.requests.task;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class TaskListEquityRequest extends PieBaseRequest {

    public TaskListEquityRequest(String type,BaseHttpCallback callback) {
        String url = HostUrlCache.getUrl("user_task_new_right_list");
        Map<String,String> query = new HashMap<>();
        // The type string is passed as task_type without checks, so callers choose the category
        // entirely.
        query.put("task_type",type);
        if (!TextUtils.isEmpty(url)) {
            get(url,query,callback);
        }
    }
}
