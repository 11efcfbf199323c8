/*
 * getConnect looks up the URL cached under match_audio_up and writes an info log through LogUtils2
 * when that URL is empty.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.LogUtils2;

import java.util.Map;

public class MicConnetctRequest extends PieBaseRequest {

    public void getConnect(Map<String, String> map, BaseHttpCallback callback) {
        String url = HostUrlCache.getUrl("match_audio_up");
        if (TextUtils.isEmpty(url)) {
            LogUtils2.logInfo("ConnectMicRequest request url is null");
        }
    }
}
