/*
 * Fetches coin history with a GET to the URL cached under special_history, passing type, no and
 * size through as given strings.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 金币流水获取请求
 */

public class GoldBudgetRequest extends PieBaseRequest {
    public GoldBudgetRequest(String no,String size,String type, BaseHttpCallback callback) {
        String url = HostUrlCache.getUrl("special_history");
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("no", no);
        map.put("size", size);
        // A missing URL returns after the map is built, with no request and no callback call.
        if (TextUtils.isEmpty(url))
            return;
        get(url, map, callback);
    }
}
