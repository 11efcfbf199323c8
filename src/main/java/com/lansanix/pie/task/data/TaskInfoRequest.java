/*
 * Fetches task state rows with a GET to the URL cached under "user_task_info" and passes them to
 * the callback as a list of TaskStateBean; with no cached URL, nothing is sent.
 */
package com.lansanix.pie.task.data;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.libnetworkcomponent.HttpCallback;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.TaskStateBean;
import com.lansanix.pie.requests.PieBaseRequest;

import java.util.List;

public class TaskInfoRequest extends PieBaseRequest {

    public TaskInfoRequest(HttpCallback<BaseResponse<List<TaskStateBean>>> httpCallback) {
        String url = HostUrlCache.getUrl("user_task_info");
        if(TextUtils.isEmpty(url))
            return;
        get(url, httpCallback);
    }
}
