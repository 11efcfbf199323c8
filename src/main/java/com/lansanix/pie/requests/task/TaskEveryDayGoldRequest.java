/*
 * Issues a parameterless GET to the "user_task_day_award" URL on construction, and skips it when
 * no URL is found.
 */
package com.lansanix.pie.requests.task;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

public class TaskEveryDayGoldRequest extends PieBaseRequest {

    public TaskEveryDayGoldRequest(BaseHttpCallback callback) {
        String url = HostUrlCache.getUrl("user_task_day_award");
        if (!TextUtils.isEmpty(url)) {
            get(url,callback);
        }
    }
}
