/*
 * Posts a mute or an unmute for a user in a video group, choosing the endpoint from the ban flag.
 */
package com.lansanix.pie.room.request;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class VideoMuteRequest extends PieBaseRequest {


    public VideoMuteRequest(String groupId, String toUserId, String externs, boolean ban, BaseHttpCallback<BaseResponse> callback) {
        // A ban of true selects video_mute and false selects video_unmute; both get the same three
        // parameters.
        String url = ban ? HostUrlCache.getUrl("video_mute") : HostUrlCache.getUrl("video_unmute");

        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("toUserId", toUserId);
        // The externs argument is sent under the singular key extern.
        params.put("extern", externs);

        post(url, params, callback);
    }
}
