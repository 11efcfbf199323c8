/*
 * Each of the three constructors sends one video request: a paged query for nearby rooms, a room
 * creation, or the details of one room.
 */
package com.lansanix.pie.room.request;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.VideoDataInfoBean;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoRequest extends PieBaseRequest {

    public VideoRequest(double longitude, double latitude, String page, int distance, BaseHttpCallback<BaseResponse<List<VideoDataInfoBean>>> callback) {
        String url = HostUrlCache.getUrl("video_near");

        Map params = new HashMap<>();
        // Numbers become strings by concatenation: longitude 116.4 becomes "116.4" and distance
        // 500 becomes "500".
        params.put("longitude", "" + longitude);
        params.put("latitude", "" + latitude);
        // The page size is fixed at 20, and the page argument is sent under the key no.
        params.put("size", "20");
        params.put("no", page);
        params.put("m", "" + distance);

        get(url, params, callback);
    }


    /**
     * The coordinates already arrive as strings; the "" + prefix still turns a null into the text
     * "null".
     */
    public VideoRequest(String longitude, String latitude, String introduce, BaseHttpCallback<BaseResponse<VideoDataInfoBean>> callback) {
        String url = HostUrlCache.getUrl("video_create");

        Map params = new HashMap<>();
        params.put("longitude", "" + longitude);
        params.put("latitude", "" + latitude);
        params.put("introduce", introduce);
        // extern is always sent, and always empty, on creation.
        params.put("extern", "");

        post(url, params, callback);
    }

    /** The details of one room (video_info), for a room entered by its id alone. */
    public VideoRequest(String groupId, BaseHttpCallback<BaseResponse<VideoDataInfoBean>> callback) {
        get(HostUrlCache.getUrl("video_info"), "groupId", groupId, callback);
    }

}
