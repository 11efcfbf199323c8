/*
 * Sends a voice message record to a friend through friend_message. The body is the fixed word
 * voice and message_type is media. The duration and the sender's cached sex go in the extern JSON.
 */
package com.lansanix.pie.requests.friend;

import android.text.TextUtils;

import com.zenlenix.account.AccountManager;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendVoiceMsgRequest extends PieBaseRequest {

    public SendVoiceMsgRequest(String user_id, int duration, BaseHttpCallback<BaseResponse<String>> httpCallback) {

        String url = HostUrlCache.getUrl("friend_message");

        if (!TextUtils.isEmpty(url)) {

            Map<String, String> params = new HashMap<>();
            params.put("friend_user", user_id);
            // The message text is fixed, so the only value specific to this message is the
            // duration carried in extern.
            params.put("message", "voice");
            params.put("message_type", "media");
            params.put("server", "false");
            params.put("extern", getExtern(duration));

            super.post(url, params, httpCallback);
        }
    }

    /**
     * For a duration of 5 the JSON holds duration 5 plus the cached sex. If put throws, the keys
     * added so far are kept and still returned.
     */
    private String getExtern(int duration) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("duration", duration);
            jsonObject.put("sex", AccountManager.getInstance().getCachedUser().getSex());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
