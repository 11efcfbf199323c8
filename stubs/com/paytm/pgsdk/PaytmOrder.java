// Stand-in for the PayTM PG SDK's PaytmOrder (PayTM payments are not rebuilt here).
package com.paytm.pgsdk;

import java.util.HashMap;

public class PaytmOrder {
    private final HashMap<String, String> requestParamMap;

    public PaytmOrder(HashMap<String, String> requestParamMap) {
        this.requestParamMap = requestParamMap;
    }

    public HashMap<String, String> getRequestParamMap() {
        return requestParamMap;
    }
}
