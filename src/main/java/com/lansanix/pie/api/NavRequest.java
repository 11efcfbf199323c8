package com.lansanix.pie.api;

import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

public class NavRequest extends PieBaseRequest {
    private static String navUrl = "http://resource-api.service.example/global/nav";
    public void request(String paramKey, String paramValue, BaseHttpCallback callback) {
        get(navUrl, paramKey, paramValue, callback);
    }


}
