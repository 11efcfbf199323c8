/*
 * Constructing it posts one recharge error record to the app_business_record URL with no callback.
 * The code is wrapped as {"errorcode":n} in content, under a fixed business tag and the action
 * error.
 */
package com.lansanix.pie.business;

import com.alibaba.fastjson.JSONObject;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;

import java.util.HashMap;

public class RechargeErrorRequest extends PieBaseRequest{

    public RechargeErrorRequest(int errorcode) {
        String url = HostUrlCache.getUrl("app_business_record");
        HashMap<String, String> paramMap = new HashMap<>();
        JSONObject object=new JSONObject();
        object.put("errorcode",errorcode);
        paramMap.put("business","recharge_google");
        paramMap.put("action","error");
        paramMap.put("content",object.toJSONString());
        post(url, paramMap, null);
    }
}
