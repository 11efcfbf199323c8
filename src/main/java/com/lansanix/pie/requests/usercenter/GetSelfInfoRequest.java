/*
 * Fetches the current user's profile from the "self_info" URL as a PieUserCenter response, using
 * three constructors that differ only in which keys they put in the query. Every key is sent with
 * an empty value, so only the key names carry meaning. Each constructor returns before building
 * anything when the URL lookup is empty, which means the callback is never called in that case.
 */
package com.lansanix.pie.requests.usercenter;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.PieUserCenter;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class GetSelfInfoRequest extends PieBaseRequest {

    /**
     * This is the widest request: twelve keys covering user, pictures, statistics, balance,
     * praise, level, audio, groups, both like counts, guest count and tags.
     */
    public GetSelfInfoRequest(BaseHttpCallback<BaseResponse<PieUserCenter>> callback) {
        String uri = HostUrlCache.getUrl("self_info");
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("user", "");
        args.put("pic", "");
        args.put("statistics", "");
        args.put("balance", "");
        args.put("praise", "");
        args.put("user_level", "");
        args.put("audio", "");
        args.put("user_groups", "");
        args.put("like_user_num","");
        args.put("user_like_num","");
        args.put("guest_num","");
        args.put("userTag","");
        get(uri, args, callback);
    }

    /**
     * This overload sends five keys, among them createAudio, which neither of the other two
     * constructors asks for.
     */
    public GetSelfInfoRequest(BaseHttpCallback<BaseResponse<PieUserCenter>> callback,String headImg) {
        String uri = HostUrlCache.getUrl("self_info");
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("audio", "");
        args.put("guest_num", "");
        args.put("createAudio", "");
        args.put("user", "");
        args.put("like_user_num","");
        get(uri, args, callback);
    }

    /**
     * Sends only the balance key, giving a minimal query when just the balance is needed.
     */
    public GetSelfInfoRequest(String coin,BaseHttpCallback<BaseResponse<PieUserCenter>> callback) {
        String uri = HostUrlCache.getUrl("self_info");
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("balance", "");
        get(uri, args, callback);
    }

}
