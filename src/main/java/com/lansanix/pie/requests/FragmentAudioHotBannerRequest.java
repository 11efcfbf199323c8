/*
 * Loads the recommend banner with a parameterless GET to the URL cached under recommend_banner.
 * Without a cached URL, nothing is sent and the callback stays silent.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.service.BaseHttpCallback;

public class FragmentAudioHotBannerRequest extends PieBaseRequest {
    public FragmentAudioHotBannerRequest(BaseHttpCallback callback) {
        String url = HostUrlCache.getUrl("recommend_banner");
        if (TextUtils.isEmpty(url))
            return;
        get(url, callback);
    }
}
