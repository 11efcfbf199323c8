package com.lansanix.pie.api;

import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

public class NavRequest extends PieBaseRequest {
    private static String navUrl = "/global/nav";

    /** The app server's base URL, the one setting for nav and every key: Java system property pie.server. */
    public static String server() {
        return System.getProperty("pie.server", "http://127.0.0.1:8360");
    }

    public void request(String paramKey, String paramValue, BaseHttpCallback callback) {
        get(server() + navUrl, paramKey, paramValue, callback);
    }


}
