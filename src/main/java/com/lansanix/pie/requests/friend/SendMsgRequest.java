/*
 * Sends a text message to a friend through the URL cached under friend_message. Along with the
 * message it sends server=false and an extern JSON built by getExtern. That JSON carries the
 * sender's sex, read from the cached account profile.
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

public class SendMsgRequest extends PieBaseRequest {

    public SendMsgRequest(String user_id, String message, BaseHttpCallback<BaseResponse<String>> httpCallback) {

        String url = HostUrlCache.getUrl("friend_message");

        if (!TextUtils.isEmpty(url)) {

            Map<String, String> params = new HashMap<>();
            params.put("friend_user", user_id);
            params.put("message", message);
            params.put("message_type", "text");
            // server is sent as the literal string "false".
            params.put("server", "false");
            params.put("extern", getExtern());

            super.post(url, params, httpCallback);
        }
    }

    /**
     * Uses org.json, whose put can throw JSONException. When it does, the stack trace is printed
     * and the object is returned as it stands, which is {} if nothing was added.
     */
    private String getExtern(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sex", AccountManager.getInstance().getCachedUser().getSex());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
