/*
 * Issues a parameterless GET to the "user_task_total_award" URL on construction, and skips it when
 * no URL is found.
 */
package com.lansanix.pie.requests.task;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

public class TaskCumulativeGoldRequest extends PieBaseRequest {

    public TaskCumulativeGoldRequest(BaseHttpCallback callback) {
        String url = HostUrlCache.getUrl("user_task_total_award");
        if (!TextUtils.isEmpty(url)) {
            get(url,callback);
        }
    }
}
