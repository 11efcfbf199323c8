/*
 * Wraps user-info GET endpoints: the current user's own info, an audio-room user card, a
 * video-room user card, and general user info with chosen extra sections. Each method reads its
 * URL from HostUrlCache, fills any template with String.format, and turns requested section names
 * into query keys with empty values. On a failed status, the SimpleBeanCallBack methods call
 * onSuccess with the integer code rather than onFaile, which is kept for exceptions.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.UserCommonExtraInfo;
import com.lansanix.pie.jsonbean.VideoRoomCardBean;
import com.lansanix.pie.jsonbean.VoiceUserCardBean;
import com.lansanix.pie.requests.callbacks.SimpleBeanCallBack;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class UserInfoRequest extends PieBaseRequest {

    /**
     * Each type becomes a key with an empty value, e.g. ("pic") gives {pic: ""}. The tag is
     * forwarded to get.
     */
    public void SelfCommonInfoRequest(BaseHttpCallback httpCallback, Object tag,String... type) {
        String url = HostUrlCache.getUrl("self_info");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> dataVerMap = new HashMap<>();
        for (String s : type) {
            dataVerMap.put(s, "");
        }
        get(url, dataVerMap, tag, httpCallback);
    }

    /**
     * An empty userId returns before any request or callback. audioId and userId fill the
     * "audio_user" template in that order.
     */
    public void UserCardInfoRequest(String audioId, String userId, SimpleBeanCallBack<VoiceUserCardBean> cardCallback) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String url = HostUrlCache.getUrl("audio_user");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        get(String.format(url, audioId, userId), new BaseHttpCallback<BaseResponse<VoiceUserCardBean>>() {
            @Override
            public void onSuccess(BaseResponse<VoiceUserCardBean> baseResponse) {
                if (cardCallback != null) {
                    cardCallback.onSuccess(baseResponse.dataInfo);
                }
            }

            @Override
            public void onFailed(int code) {
                if (cardCallback != null) {
                    // The failure code reaches the caller through the int overload of onSuccess,
                    // not onFaile.
                    cardCallback.onSuccess(code);
                }
            }

            @Override
            public void onException(HttpResponse<BaseResponse<VoiceUserCardBean>> httpResponse) {
                if (cardCallback != null) {
                    cardCallback.onFaile();
                }
            }
        });
    }

    /**
     * Only groupId is checked before sending. userId fills the "video_user_info" template, and
     * groupId and the coordinates go as query parameters.
     */
    public void UserCardInfoRequest(String groupId, String userId, String longitude, String latitude,BaseHttpCallback<BaseResponse<VideoRoomCardBean>> cardCallback) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        String url = HostUrlCache.getUrl("video_user_info");

        url = String.format(url, userId);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("groupId", groupId);
        param.put("longitude", longitude);
        param.put("latitude", latitude);
        get(url, param, new BaseHttpCallback<BaseResponse<VideoRoomCardBean>>() {
            @Override
            public void onSuccess(BaseResponse<VideoRoomCardBean> baseResponse) {
                if (cardCallback != null) {
                    // The whole BaseResponse is handed on, not just dataInfo.
                    cardCallback.onSuccess(baseResponse);
                }
            }

            // A failed status and an exception both end here, and cardCallback is not told of
            // either.
            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(HttpResponse<BaseResponse<VideoRoomCardBean>> httpResponse) {
            }
        });
    }

    /**
     * Fills the same "user_info" template as SearchFriendRequest with uid, and requests the
     * sections named in args.
     */
    public void UserCommonInfoRequest(String uid, SimpleBeanCallBack<UserCommonExtraInfo> cardCallback, String... args) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        String url = HostUrlCache.getUrl("user_info");

        url = String.format(url, uid);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> pair = new HashMap<>();
        // For example, args "a","b" give {a: "", b: ""}, and no args send no extra parameters.
        for (String s : args) {
            pair.put(s, "");
        }


        get(url, pair, new BaseHttpCallback<BaseResponse<UserCommonExtraInfo>>() {
            @Override
            public void onSuccess(BaseResponse<UserCommonExtraInfo> baseEntity) {
                if (cardCallback != null) {
                    cardCallback.onSuccess(baseEntity.dataInfo);
                }
            }

            @Override
            public void onFailed(int errors) {
                if (cardCallback != null) {
                    // As with the audio card, the error code arrives through onSuccess(int).
                    cardCallback.onSuccess(errors);
                }
            }

            @Override
            public void onException(HttpResponse<BaseResponse<UserCommonExtraInfo>> httpResponse) {
                if (cardCallback != null) {
                    cardCallback.onFaile();
                }
            }
        });
    }
}
