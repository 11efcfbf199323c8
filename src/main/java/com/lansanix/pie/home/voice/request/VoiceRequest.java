/*
 * Base for the voice-list requests, supplying the tag string that joins the saved filter with
 * extra tags.
 */
package com.lansanix.pie.home.voice.request;

import android.text.TextUtils;

import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.home.VoiceRoomFilterStore;

public class VoiceRequest extends PieBaseRequest {

    /**
     * Reads the saved condition anew on each call; with condition a and tags b it returns "a,b",
     * and with null or empty tags just a.
     */
    protected String warpTags(String tags) {
        String temp = new VoiceRoomFilterStore().getSelectCondition();
        if (!TextUtils.isEmpty(tags)) {
            temp = temp + "," + tags;
        }

        return temp;
    }
}
