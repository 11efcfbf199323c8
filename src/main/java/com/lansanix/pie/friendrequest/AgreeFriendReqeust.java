/*
 * Accepts a friend application from uid by posting to the URL named "friend_apply_pass", with an
 * extern JSON holding the current user's cached avatar, name, sex and birthday. If that URL cannot
 * be resolved, nothing is posted and the callback is never called.
 */
package com.lansanix.pie.friendrequest;

import android.text.TextUtils;

import com.zenlenix.account.AccountManager;
import com.zenlenix.account.model.UserProfile;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreeFriendReqeust extends PieBaseRequest {

    public AgreeFriendReqeust(String uid, BaseHttpCallback callback) {
        UserProfile cachedUser = AccountManager.getInstance().getCachedUser();
        String url = HostUrlCache.getUrl("friend_apply_pass");
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> maps = new HashMap<>();
            maps.put("friend_user", uid);
            maps.put("extern", getExtran(cachedUser));
            post(url, maps, callback);
        }
    }

    /**
     * Uses the keys "fromUserSex" and "fromUserBirthday", unlike DataBean's "sex" and "birthday";
     * a JSONException stops filling and returns the partial object.
     */
    private String getExtran(UserProfile cacheUser) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromUserPic", cacheUser.getHeadPic());
            jsonObject.put("fromUserName", cacheUser.getNickName());
            jsonObject.put("fromUserSex", cacheUser.getSex());
            jsonObject.put("fromUserBirthday", cacheUser.getBirthday());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
