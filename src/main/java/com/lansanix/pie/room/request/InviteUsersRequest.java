/*
 * Posts a room invitation for a list of users, with no callback. Both constructors send audio_id,
 * the ids as a JSON array string under user_ids, and an extern JSON object carrying the cached
 * current user's picture and nickname. The first constructor also adds a password to extern.
 */
package com.lansanix.pie.room.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenlenix.account.AccountManager;
import com.zenlenix.account.model.UserProfile;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;

import java.util.HashMap;
import java.util.List;

/**
 *   邀请用户加入房间
 */
public class InviteUsersRequest extends PieBaseRequest {
    public InviteUsersRequest(String audioId, String pass, List<Object> userIds) {
        String urlTemplate = HostUrlCache.getUrl("audio_invite");
        HashMap<String, String> map = new HashMap<>();
        map.put("audio_id",audioId);
        // fastjson writes the list as a JSON array; for example, integer ids 3 and 5 become [3,5],
        // while string ids would be quoted.
        JSONArray jsonArray = new JSONArray(userIds);
        map.put("user_ids",jsonArray.toJSONString());

        // The sender details come from the account cache at the moment of construction, not from
        // parameters.
        UserProfile profile = AccountManager.getInstance().getCachedUser();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fromUserHeadPic",profile.getHeadPic());
        jsonObject.put("fromUserName",profile.getNickName());
        jsonObject.put("password",pass);
        map.put("extern",jsonObject.toString());
        post(urlTemplate, map, null);
    }

    /**
     * Same request as the constructor above, but without the password key in extern.
     */
    public InviteUsersRequest(String audioId, List<Object> userIds) {
        String urlTemplate = HostUrlCache.getUrl("audio_invite");
        HashMap<String, String> map = new HashMap<>();
        map.put("audio_id",audioId);
        JSONArray jsonArray = new JSONArray(userIds);
        map.put("user_ids",jsonArray.toJSONString());

        UserProfile profile = AccountManager.getInstance().getCachedUser();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fromUserHeadPic",profile.getHeadPic());
        jsonObject.put("fromUserName",profile.getNickName());
        map.put("extern",jsonObject.toString());
        post(urlTemplate, map, null);
    }
}
