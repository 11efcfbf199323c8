/*
 * Sends a GET to the URL cached under audio_admin_unfollow after filling its {audio_id} and
 * {user_id} placeholders with the given values.
 */
package com.lansanix.pie.requests.fans;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

public class FansDeleteRequest extends PieBaseRequest {

    public FansDeleteRequest(String audio_id, String user_id,BaseHttpCallback httpCallback) {

        String url = HostUrlCache.getUrl("audio_admin_unfollow");

        if (TextUtils.isEmpty(audio_id)) {
            return;
        }
        // Placeholders are swapped by plain text substitution; for example,
        // .../{audio_id}/{user_id} with 12 and 34 becomes .../12/34.
        String endpoint = url.replace("{audio_id}", audio_id);

        String endpoint_id = endpoint.replace("{user_id}", user_id);
        if (!TextUtils.isEmpty(endpoint)) {
            super.get(endpoint_id, httpCallback);
        }
    }
}
