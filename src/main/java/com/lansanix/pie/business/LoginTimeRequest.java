/*
 * Posts one login timing record on construction to the app_business_record URL, with business
 * login_time and the given action.
 */
package com.lansanix.pie.business;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.util.LogUtils2;

import java.util.HashMap;

public class LoginTimeRequest extends PieBaseRequest{

    public LoginTimeRequest(long time,String action,int code,String message,int loginType) {
        LogUtils2.logInfo("PIELOG login_time"+time+"\naction=="+action+"\ncode===="+code+"\nmessage==="+message);
        String url = HostUrlCache.getUrl("app_business_record");
        HashMap<String, String> paramMap = new HashMap<>();
        JSONObject object=new JSONObject();
        // Zero or negative times are sent as 0, so -5 becomes 0. message is added only when
        // non-empty, so null or "" leaves the key out.
        object.put("time",time<=0?0:time);
        object.put("code",code);
        object.put("loginType",loginType);
        if (!TextUtils.isEmpty(message)){
            object.put("message",message);
        }
        paramMap.put("business","login_time");
        paramMap.put("action",action);
        paramMap.put("content",object.toJSONString());
        post(url, paramMap, null);
    }
}
