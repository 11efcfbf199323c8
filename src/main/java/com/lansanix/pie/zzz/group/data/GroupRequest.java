/*
 * Sends the group HTTP requests. Each method puts its arguments into a string form map, looks up
 * the endpoint in HostUrlCache by a fixed key, and passes the map and callback to the inherited
 * get or post. For eight of the ten methods, an empty URL is reported as onFailed(-1) and nothing
 * is sent. Requests that tell other members about an action also pack display names into a JSON
 * string sent as the extern field. No state is kept between calls, so the methods can be called in
 * any order.
 */
package com.lansanix.pie.zzz.group.data;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.msgType.GroupChatMessage;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.GroupUserCardBean;
import com.lansanix.pie.jsonbean.HostInAudio;
import com.lansanix.pie.jsonbean.HotGroupBean;
import com.lansanix.pie.jsonbean.IsAdminBean;
import com.lansanix.pie.jsonbean.PieUserCenter;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.requests.callbacks.SimpleBeanCallBack;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupRequest extends PieBaseRequest {
    /**
     * The form carries the group id, message type and body. The optional backMessage, mention and
     * toUserName go into extern only when non-empty. The sender's nickname, avatar, user type and
     * sex are put unconditionally.
     */
    public void sendGroupMessage(GroupChatMessage groupChatMessage,
                                 BaseHttpCallback<BaseResponse<String>> backClass) {
        Map<String, String> maps = new HashMap<>();
        maps.put("group_id", groupChatMessage.groupId);
        maps.put("message_type", groupChatMessage.messageType);
        maps.put("message", groupChatMessage.message);
        JSONObject extern = new JSONObject();
        try {
            if (!TextUtils.isEmpty(groupChatMessage.backMessage)) {
                extern.put("backMessage", groupChatMessage.backMessage);
            }

            // A mention is sent twice: as toUserId inside extern and as the top-level at_user_id
            // form field.
            if (!TextUtils.isEmpty(groupChatMessage.mentionedUserId)) {
                extern.put("toUserId", groupChatMessage.mentionedUserId);
                maps.put("at_user_id", groupChatMessage.mentionedUserId);
            }

            if (!TextUtils.isEmpty(groupChatMessage.toUserName)) {
                extern.put("toUserName", groupChatMessage.toUserName);
            }
            extern.put("fromUserNickName", groupChatMessage.fromUserNickName);
            extern.put("fromUserHeadPic", groupChatMessage.fromUserHeadPic);
            extern.put("userType", groupChatMessage.userType);
            extern.put("sex", groupChatMessage.sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        maps.put("extern", extern.toString());
        // The URL is resolved only after the form is built, so an empty URL throws that work away
        // and reports -1.
        final String url = HostUrlCache.getUrl("group_message");
        if (TextUtils.isEmpty(url)) {
            backClass.onFailed(-1);
            return;
        }
        post(url, maps, backClass);
    }


    public void getSelfInfo(final BaseHttpCallback<BaseResponse<PieUserCenter>> callback) {
        // With an empty URL this method returns without invoking the callback at all.
        final String url = HostUrlCache.getUrl("self_info");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("user_groups", "");
        get(url, maps, callback);
    }

    public void getGroupInAudio(final String group_id,
                                final BaseHttpCallback<BaseResponse<HostInAudio>> callback) {
        // Sends only group_id; the reply is parsed as HostInAudio.
        final String url = HostUrlCache.getUrl("group_in_audio");
        if (TextUtils.isEmpty(url)) {
            callback.onFailed(-1);
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("group_id", group_id);
        get(url, maps, callback);
    }

    // 获得群成员信息
    public void getGroupUserCard(String groupId, String userId, SimpleBeanCallBack<GroupUserCardBean> callback) {
        // A blank userId returns before any lookup or request, and the callback is not invoked.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        final String url = HostUrlCache.getUrl("group_one_user");
        if (TextUtils.isEmpty(url)) {
            callback.onFaile();
            return;
        }

        Map<String, String> maps = new HashMap<>();
        maps.put("group_id", groupId);
        maps.put("user_id", userId);
        // Wraps the SimpleBeanCallBack. A success passes on only the response's dataInfo, and an
        // exception becomes onFaile.
        post(url, maps, new BaseHttpCallback<BaseResponse<GroupUserCardBean>>() {
            @Override
            public void onSuccess(BaseResponse<GroupUserCardBean> httpResponse) {
                if (null != callback) {
                    callback.onSuccess(httpResponse.dataInfo);
                }
            }

            @Override
            public void onException(HttpResponse exceptionResponse) {
                if (null != callback) {
                    callback.onFaile();
                }
            }

            @Override
            public void onFailed(int errorNo) {
                if (null != callback) {
                    callback.onSuccess(errorNo);
                }
            }
        });
    }

    //判断是否是房主
    public void getGroupDignity(String groupId, String userId,
                                BaseHttpCallback<BaseResponse<IsAdminBean>> callback) {
        // The form is built before the URL check, and the reply is parsed as IsAdminBean.
        Map<String, String> maps = new HashMap<>();
        maps.put("group_id", groupId);
        maps.put("user_id", userId);
        final String url = HostUrlCache.getUrl("group_dignity");
        if (TextUtils.isEmpty(url)) {
            callback.onFailed(-1);
            return;
        }
        post(url, maps, callback);
    }

    //管理员
    public void setGroupAdmin(String groupId, String toUserId, String fromUserName, String toUserName,
                              BaseHttpCallback<BaseResponse<String>> callback) {
        Map<String, String> maps = new HashMap<>();
        maps.put("group_id", groupId);
        maps.put("to_user_id", toUserId);

        // The two names travel only inside extern. The target is identified by the to_user_id form
        // field, and there is no separate acting-user field here.
        JSONObject extern = new JSONObject();
        try {
            extern.put("fromUserName", fromUserName);
            extern.put("toUserName", toUserName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        maps.put("extern", extern.toString());
        final String url = HostUrlCache.getUrl("group_admin");
        if (TextUtils.isEmpty(url)) {
            callback.onFailed(-1);
            return;
        }
        post(url, maps, callback);
    }

    //踢出用戶
    public void kickGroupUser(String groupId, String fromUserId, String toUserId,
                              String fromUserNickName, String toUserName,
                              BaseHttpCallback<BaseResponse<String>> callback) {
        Map<String, String> maps = new HashMap<>();
        maps.put("group_id", groupId);
        // Unlike the admin calls, the acting user's id is a top-level form field, next to the
        // extern names.
        maps.put("fromUserId", fromUserId);
        maps.put("to_user_id", toUserId);

        JSONObject extern = new JSONObject();
        try {
            extern.put("fromUserNickName", fromUserNickName);
            extern.put("toUserName", toUserName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        maps.put("extern", extern.toString());
        final String url = HostUrlCache.getUrl("group_kick");
        if (TextUtils.isEmpty(url)) {
            callback.onFailed(-1);
            return;
        }
        post(url, maps, callback);
    }

    //獲取熱門群組
    public void getHotGroups(BaseHttpCallback<BaseResponse<HotGroupBean>> callback) {
        final String url = HostUrlCache.getUrl("group_hot");
        if (TextUtils.isEmpty(url)) {
            callback.onFailed(-1);
            return;
        }
        Map<String, String> maps = new HashMap<>();
        // These are fixed values, no=1 and size=10, so callers cannot change them.
        maps.put("no", "1");
        maps.put("size", "10");
        get(url, maps, callback);
    }

    public void getGroupAdmins(String groupId,
                               BaseHttpCallback<BaseResponse<List<String>>> callback) {
        // Sends only group_id and expects the payload as a list of strings.
        final String url = HostUrlCache.getUrl("group_list_admin");
        if (TextUtils.isEmpty(url)) {
            callback.onFailed(-1);
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("group_id", groupId);
        get(url, maps, callback);
    }

    //移除群管理員
    public void removeGroupAdmin(String groupId, String toUserId, String fromUserName, String toUserName,
                                 BaseHttpCallback<BaseResponse<String>> callback) {
        // Uses the same form and extern layout as setGroupAdmin; only the endpoint key
        // group_unadmin differs.
        Map<String, String> maps = new HashMap<>();
        maps.put("group_id", groupId);
        maps.put("to_user_id", toUserId);

        JSONObject extern = new JSONObject();
        try {
            extern.put("fromUserName", fromUserName);
            extern.put("toUserName", toUserName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        maps.put("extern", extern.toString());
        final String url = HostUrlCache.getUrl("group_unadmin");
        if (TextUtils.isEmpty(url)) {
            callback.onFailed(-1);
            return;
        }
        post(url, maps, callback);
    }


}
