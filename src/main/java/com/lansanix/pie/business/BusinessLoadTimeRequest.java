/*
 * Sends one load-time report as soon as it is constructed: a POST to the app_business_record URL
 * with business load_time, and a JSON content holding the time and the error code.
 */
package com.lansanix.pie.business;

import com.alibaba.fastjson.JSONObject;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.util.LogUtils2;

import java.util.HashMap;

public class BusinessLoadTimeRequest  extends PieBaseRequest{

    public BusinessLoadTimeRequest(long time,int code) {
        LogUtils2.logInfo("PIELOG BusinessLoadPeopleTime"+time);
        String url = HostUrlCache.getUrl("app_business_record");
        HashMap<String, String> paramMap = new HashMap<>();
        JSONObject object=new JSONObject();
        object.put("time",time);
        object.put("error",code);
        paramMap.put("business","load_time");
        paramMap.put("action","BusinessLoadPeopleTime");
        paramMap.put("content",object.toJSONString());
        // No callback is given, so the outcome is not observed.
        post(url, paramMap, null);
    }

}
