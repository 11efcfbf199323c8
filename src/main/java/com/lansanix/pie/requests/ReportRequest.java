/*
 * Sends a user report as a POST to the "security_report" endpoint and reports the outcome to a
 * SimpleCodeCallBack. The constructor starts the request itself, so building the object is the
 * whole call. A null Param fails the callback at once. A missing URL returns without calling back
 * at all. On success the server's response code is passed on, and a failed status or an exception
 * both become a parameterless onFailed.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.callbacks.SimpleCodeCallBack;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class ReportRequest extends PieBaseRequest {
    /**
     * Holds the fields of one report. All are sent as form values, and report_id is added only
     * when it has text.
     */
    public static class Param {

        public String uid;
        public short sceneType;
        public String content;
        public String reportType;

        public String report_id;

        public Param(String uid, short sceneType, String content, String reportType, String report_id) {
            this.uid = uid;
            this.sceneType = sceneType;
            this.content = content;
            this.reportType = reportType;
            this.report_id = report_id;
        }
    }

    public ReportRequest(Param param, SimpleCodeCallBack callBack) {
        if (param == null) {
            if (callBack != null) {
                callBack.onFailed();
            }
            return;
        }

        String url = HostUrlCache.getUrl("security_report");
        if (TextUtils.isEmpty(url)) {
            // With no URL configured, no request is made and the callback is never called, unlike
            // the null-param case above.
            return;
        }

        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("user_id", param.uid);
        // The short is turned into its decimal text, so a sceneType of 3 is sent as "3".
        reportParams.put("scene_type", "" + param.sceneType);
        reportParams.put("report_type", param.reportType);
        reportParams.put("report_content", param.content);
        // The report_id key is left out entirely when it is null or empty, not sent blank.
        if (param.report_id != null && !param.report_id.isEmpty()) {
            reportParams.put("report_id", param.report_id);
        }


        post(url, reportParams, new BaseHttpCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> baseResponse) {
                if (callBack != null) {
                    // Only the response code is handed on; dataInfo is not read.
                    callBack.onSuccess(baseResponse.code);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callBack != null) {
                    callBack.onFailed();
                }
            }

            @Override
            public void onException(HttpResponse<BaseResponse<String>> httpResponse) {
                if (callBack != null) {
                    callBack.onFailed();
                }
            }
        });
    }
}
