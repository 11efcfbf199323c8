/*
 * Fetches another user's profile from the "user_info" URL, which is treated as a format template
 * and filled with the user id through String.format. Four constructors share that lookup. One asks
 * for a broad set of empty-valued keys and passes the typed response straight to the caller. One
 * uses a get overload that takes two extra strings. The remaining two request a single key and
 * reduce the reply to a boolean for the small callback interfaces declared below. Constructors
 * that check an empty id or URL return silently, so no callback fires.
 */
package com.lansanix.pie.requests.usercenter;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.FriendBaseBean;
import com.lansanix.pie.jsonbean.PieUserCenter;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class GetUserInfoRequest extends PieBaseRequest {
    /**
     * Requests seventeen keys: the twelve of the broad self_info request, plus flower, group,
     * friend, guest and like.
     */
    public GetUserInfoRequest(String userId, BaseHttpCallback<BaseResponse<PieUserCenter>> callback) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String uri = HostUrlCache.getUrl("user_info");
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        // If the template holds one %s, a userId of 42 replaces it, giving that user's path.
        uri = String.format(uri, userId);
        Map<String, String> args = new HashMap<>();
        args.put("user", "");
        args.put("flower", "");
        args.put("pic", "");
        args.put("statistics", "");
        args.put("balance", "");
        args.put("group", "");
        args.put("friend", "");
        args.put("guest", "");
        args.put("praise", "");
        args.put("user_level", "");
        args.put("audio", "");
        args.put("like", "");
        args.put("user_groups", "");
        args.put("like_user_num", "");
        args.put("user_like_num", "");
        args.put("guest_num", "");
        args.put("userTag", "");
        get(uri, args, callback);
    }

    /**
     * Unlike its siblings, this constructor does not check userId, and String.format writes a null
     * id as the text null; userIdd and captcha are passed unchanged to the inherited get overload.
     */
    public GetUserInfoRequest(String userId,String userIdd,String captcha,BaseHttpCallback<BaseResponse<FriendBaseBean.UserInfo>> callback) {
        String uri = HostUrlCache.getUrl("user_info");
        if (!TextUtils.isEmpty(uri)) {

            get(String.format(uri,userId),userIdd,captcha, callback);

        }
    }

    /**
     * Asks only for the friend key and reduces the reply to dataInfo.friend; failures and
     * exceptions are swallowed, so the caller gets no signal on error.
     */
    public GetUserInfoRequest(String userId, IsFriendsCallBack callback) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String uri = HostUrlCache.getUrl("user_info");
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        uri = String.format(uri, userId);
        Map<String, String> args = new HashMap<>();
        args.put("friend", "");
        get(uri, args, new BaseHttpCallback<BaseResponse<PieUserCenter>>(){
            @Override
            public void onSuccess(BaseResponse<PieUserCenter> response) {
                boolean isFriend = response.dataInfo.friend;
                // A null callback still lets the request run; its result is just dropped.
                if (callback!=null){
                    callback.isFriends(isFriend);
                }
            }
            @Override
            public void onFailed(int errorCode) {

            }

            @Override
            public void onException(HttpResponse errorResponse) {

            }
        });
    }

    /**
     * Follows the same single-key pattern for like, but on failure or exception it shows the
     * request_fail toast instead of staying silent.
     */
    public GetUserInfoRequest(String userId,IsLikeCallBack callBack) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String uri = HostUrlCache.getUrl("user_info");
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        uri = String.format(uri, userId);
        Map<String, String> args = new HashMap<>();
        args.put("like", "");
        get(uri, args, new BaseHttpCallback<BaseResponse<PieUserCenter>>(){
            @Override
            public void onSuccess(BaseResponse<PieUserCenter> response) {
                // like is an int flag: 1 gives true, and any other value, such as 0 or 2, gives
                // false.
                boolean isLike = response.dataInfo.like==1 ? true:false;// 1 means liked
                if (callBack!=null){
                    callBack.isLike(isLike);
                }
            }
            @Override
            public void onFailed(int errorCode) {
                ToastUtils.showToast(R.string.request_fail);

            }

            @Override
            public void onException(HttpResponse errorResponse) {
                ToastUtils.showToast(R.string.request_fail);

            }
        });
    }

    /**
     * Receives the friend flag, and is reached only on a successful response.
     */
    public interface IsFriendsCallBack {
        void isFriends(boolean isFriend);
    }
    /**
     * Receives the like flag, and is reached only on a successful response.
     */
    public interface IsLikeCallBack {
        void isLike(boolean isLike);
    }
}
