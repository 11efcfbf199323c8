/*
 * Reports a push with a POST of pushId and type to a fixed server URL. The callback is null, so
 * the caller never learns whether the report arrived.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报推送至服务器
 */
public class PushReportRequest extends PieBaseRequest{

    public PushReportRequest(String pushId, String typeTag) {
        String url = "http://203.0.113.20:6034/push/report";
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("pushId", pushId);
        params.put("type", typeTag);
        post(url, params, null);
    }
}
