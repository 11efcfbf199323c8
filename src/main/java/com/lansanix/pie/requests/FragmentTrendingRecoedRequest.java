/*
 * Asks a fixed recommend-list URL, not one from HostUrlCache, for home recommendations by GET,
 * with recommend_version set to "1".
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class FragmentTrendingRecoedRequest extends PieBaseRequest {
    public FragmentTrendingRecoedRequest(BaseHttpCallback callbacks) {
        Map<String, String> map = new HashMap<>();
        map.put("recommend_version", "1");
        String url = "http://203.0.113.10/recommend/home/recommendlist";
        if (TextUtils.isEmpty(url))
            return;
        get(url, map, callbacks);
    }
}
