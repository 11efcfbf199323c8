/*
 * Posts a task id as the form field "id" to the URL cached under "task_comsumed" and reports the
 * result to the callback; when no URL is cached, the constructor returns without sending anything.
 */
package com.lansanix.pie.task.data;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.libnetworkcomponent.HttpCallback;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;

import java.util.HashMap;
import java.util.Map;

public class TaskConsumedRequest extends PieBaseRequest {
    public TaskConsumedRequest(String id, HttpCallback<BaseResponse<String>> httpCallback) {
        String url = HostUrlCache.getUrl("task_comsumed");
        if(TextUtils.isEmpty(url))
            return;
        Map<String,String> map=new HashMap<>();
        map.put("id",id);
        post(url, map,httpCallback);
    }
}
