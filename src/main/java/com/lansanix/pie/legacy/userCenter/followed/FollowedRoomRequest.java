/*
 * Sends a GET for one page of the rooms a user follows, with the user id, a starting offset and a
 * page length of 20; the callback receives the page as a load-more list of room beans.
 */
package com.lansanix.pie.legacy.userCenter.followed;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.BaseLoadMore;
import com.lansanix.pie.jsonbean.VoiceRecommendBean;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class FollowedRoomRequest extends PieBaseRequest {

    final int pageSize = 20;

    /**
     * 获取关注电台列表
     */
    public FollowedRoomRequest(String userId,int index, BaseHttpCallback<BaseResponse<BaseLoadMore<VoiceRecommendBean>>> callback) {
        String url = HostUrlCache.getUrl("audio_follow_list");
        Map<String,String> params = new HashMap<>();
        params.put("user_id", userId);
        // An item offset, not a page number: after a full first page the caller sends 20, then 40.
        params.put("index", String.valueOf(index));
        params.put("length", String.valueOf(pageSize));
        get(url, params, callback);
    }

}
