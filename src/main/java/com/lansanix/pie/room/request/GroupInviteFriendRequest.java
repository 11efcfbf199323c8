/*
 * Posts a group invitation to several users, with no result callback. The target ids are joined
 * into one comma-separated string. An extern JSON object combines the cached current user's
 * picture and nickname with the group's name, picture, host id and host name.
 */
package com.lansanix.pie.room.request;

import com.alibaba.fastjson.JSONObject;
import com.zenlenix.account.AccountManager;
import com.zenlenix.account.model.UserProfile;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;

import java.util.HashMap;
import java.util.List;

/**
 *   邀请好友加入群组
 */
public class GroupInviteFriendRequest extends PieBaseRequest {
    public GroupInviteFriendRequest(String groupId, String groupName, String groupPic, String groupHostId, String groupHostName, List<Object> userIds) {
        String urlTemplate = HostUrlCache.getUrl("group_invite_friend");
        HashMap<String, String> map = new HashMap<>();
        map.put("group_id",groupId);

        StringBuilder stringBuilder =new StringBuilder();
        // Each id is turned into text by string concatenation, so any Object type is accepted.
        for (Object userId : userIds) {
            stringBuilder.append(userId+",");
        }
        // Drops the trailing comma: for ids 7 and 9 the builder holds "7,9," and this yields
        // "7,9". An empty list gives an empty string, because Math.max keeps the end index at 0.
        String idsStr = stringBuilder.substring(0,Math.max(0,stringBuilder.length()-1));
        map.put("to_user_ids",idsStr);

        UserProfile profile = AccountManager.getInstance().getCachedUser();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fromUserHeadPic",profile.getHeadPic());
        jsonObject.put("fromUserName",profile.getNickName());

        jsonObject.put("groupName",groupName);
        jsonObject.put("groupPic",groupPic);
        jsonObject.put("groupHostId",groupHostId);
        jsonObject.put("groupHostName",groupHostName);
        map.put("extern",jsonObject.toString());
        post(urlTemplate, map, null);
    }
}
