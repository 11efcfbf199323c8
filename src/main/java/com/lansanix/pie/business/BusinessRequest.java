/*
 * Constructing it posts one generic business record to the app_business_record URL with no
 * callback: the given business and action strings, plus the JSON object serialized into content.
 */
package com.lansanix.pie.business;

import com.alibaba.fastjson.JSONObject;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.util.LogUtils2;

import java.util.HashMap;

public class BusinessRequest extends PieBaseRequest{

    public BusinessRequest(String business, String action, JSONObject object) {
        LogUtils2.logInfo("PIELOG business"+business+"\naction=="+action+"\nobject===="+object);
        String url = HostUrlCache.getUrl("app_business_record");
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("business",business);
        paramMap.put("action",action);
        // object must be non-null here, even though the log line above accepts null.
        paramMap.put("content",object.toJSONString());
        post(url, paramMap, null);
    }
}
