/*
 * Sends a GET to the URL cached under audio_follow_nums, with its {audio_id} placeholder replaced
 * by the room id.
 */
package com.lansanix.pie.requests.fans;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

public class FansSelectRequest extends PieBaseRequest {

    public FansSelectRequest(BaseHttpCallback httpCallback,String roomID) {

        String url_room = HostUrlCache.getUrl("audio_follow_nums");
        // An empty room id or a missing URL both return early, so replace is only called on a
        // non-empty template.
        if(TextUtils.isEmpty(roomID)){
            return;
        }
        if (url_room == null || url_room.isEmpty()) {
            return;
        }
        String url=url_room.replace("{audio_id}",roomID);
        if (!TextUtils.isEmpty(url)) {
            super.get(url, httpCallback);
        }
    }
}
