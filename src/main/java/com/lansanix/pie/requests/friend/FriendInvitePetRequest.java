/*
 * Sends an invite to another user by POSTing their userId together with an extern JSON. That JSON
 * holds the sender's head picture and nickname, read from the cached account profile. If the URL
 * or the target is missing, onFailed(-1) is reported at once instead.
 */
package com.lansanix.pie.requests.friend;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zenlenix.account.AccountManager;
import com.zenlenix.account.model.UserProfile;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class FriendInvitePetRequest extends PieBaseRequest {

    /**
     * @param userId   对方的userid
     */
    public FriendInvitePetRequest(String userId, BaseHttpCallback<BaseResponse<String>> callback) {
        String url_shellshow = HostUrlCache.getUrl("pet_invite");

        // Unlike the silent early returns in the neighbouring requests, this one tells a non-null
        // callback that nothing was sent, using code -1.
        if (TextUtils.isEmpty(url_shellshow) || TextUtils.isEmpty(userId)) {
            if (callback != null)
                callback.onFailed(-1);
            return;
        }

        Map<String, String> params = new HashMap<>();

        UserProfile cacheUser = AccountManager.getInstance().getCachedUser();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fromUserHeadPic", cacheUser.getHeadPic());
        jsonObject.put("fromUserName", cacheUser.getNickName());

        // The extern value is the JSON text of both sender fields, sent as a single string
        // parameter.
        params.put("extern", jsonObject.toString());
        params.put("userId", userId);

        // This second check always passes, because an empty URL has already returned above.
        if (!TextUtils.isEmpty(url_shellshow)) {
            super.post(url_shellshow, params, callback);
        }
    }
}
