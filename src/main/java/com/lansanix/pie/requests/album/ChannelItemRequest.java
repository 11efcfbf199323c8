/*
 * Sends a paged POST for the record items of one audio room, passing index, length and audio_id to
 * the URL cached under audio_room_record_items.
 */
package com.lansanix.pie.requests.album;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class ChannelItemRequest extends PieBaseRequest {

    public ChannelItemRequest(String index, String length, String audio_id, BaseHttpCallback httpCallback) {

        String url = HostUrlCache.getUrl("audio_room_record_items");


        // A null or empty audio_id returns at once, so no request is made and the callback is
        // never handed on.
        if (TextUtils.isEmpty(audio_id)) {
            return;
        }

        Map<String, String> params = new HashMap<>();

        params.put("index", index);
        params.put("length", length);
        params.put("audio_id", audio_id);
        // A missing URL also skips the post without any report.
        if (!TextUtils.isEmpty(url)) {
            super.post(url, params, httpCallback);
        }

    }


}
