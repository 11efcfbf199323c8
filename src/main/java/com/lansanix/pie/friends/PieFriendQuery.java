/*
 * Looks up which of the user's Facebook or address-book contacts have an account here, and returns
 * those who are not yet friends as beans for the add-friend list. queryPieFriends joins the
 * contacts' keys with commas and sends them in a ThirdFriendInfoRequest along with the source
 * type. Entries in the reply are filtered, and each one kept gets its display name from the
 * matching local contact through findFriendName. Results and errors reach the caller through
 * QueryCallback.
 */
package com.lansanix.pie.friends;

import android.app.Activity;
import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.jsonbean.FacebookFriend;
import com.lansanix.pie.jsonbean.Friend3dBean;
import com.lansanix.pie.jsonbean.FriendAddBean;
import com.lansanix.pie.jsonbean.MaillistFriend;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于查询派好友
 */
public class PieFriendQuery {

    /**
     * A missing activity or missing keys end the call at once with onQueryFailed(0) and send no
     * request. For keys {"a","b"} the joined string is "a,b," and is then cut to "a,b". A server
     * failure code goes to onQueryFailed(code), and an exception in the request goes to
     * onQueryError.
     */
    public synchronized void queryPieFriends(final Activity activity, final int type, final String[] keys,
                                             final List<FacebookFriend> facebookFriends, List<MaillistFriend> maillistFriends,
                                             final QueryCallback callback) {
        if (activity == null || keys == null || keys.length == 0) {
            if (callback != null) {
                callback.onQueryFailed(0);
            }
            return;
        }

        StringBuffer sb = new StringBuffer();
        for (String key : keys) {
            sb.append(key + ",");
        }
        String sourceKeys = sb.toString();
        sourceKeys = sourceKeys.substring(0, sourceKeys.length() - 1);
        DebugLog.log("queryIsPieFriend.keys=" + sourceKeys);

        final List<MaillistFriend> maillistFriendsNew = maillistFriends;

        new ThirdFriendInfoRequest(type, sourceKeys, new BaseHttpCallback<BaseResponse<List<Friend3dBean>>>(){
            @Override
            public void onException(HttpResponse httpResponse) {
                DebugLog.log("queryIsPieFriend.onException");
                if (callback != null) {
                    callback.onQueryError();
                }
            }

            // Every reply that reaches here ends in onQuerySuccess: a code other than 0 or empty
            // data gives an empty list, and entries already marked as friends are dropped, so two
            // non-friends among five entries give a list of two.
            public void handleSuccess(BaseResponse<List<Friend3dBean>> baseResponse) {
                List<FriendAddBean> addFriends = new ArrayList<FriendAddBean>();
                DebugLog.log("queryIsPieFriend.onSuccess");
                if (baseResponse != null && baseResponse.code == 0) {
                    final List<Friend3dBean> periods = baseResponse.dataInfo;
                    if (periods != null && periods.size() > 0) {
                        for (int i = 0; i < periods.size(); i++) {
                            Friend3dBean bean = periods.get(i);
                            if (!bean.isFriend()) {
                                FriendAddBean one = new FriendAddBean();
                                // The second name shown in the row comes from the local contact
                                // whose id equals the entry's third-party key.
                                String nickName3d = findFriendName(bean.getThirdAppKey(), type,
                                        facebookFriends, maillistFriendsNew);
                                one.setUserId(bean.getUserId()).setHeadPic(bean.getHeadPic())
                                        .setNickNamePie(bean.getNickName()).setNickName3d(nickName3d);
                                addFriends.add(one);
                            }
                        }
                    }
                }
                if (callback != null) {
                    callback.onQuerySuccess(addFriends);
                }
            }

            @Override
            public void onFailed(int code) {
                DebugLog.log("queryIsPieFriend.onFailed");
                if (callback != null) {
                    callback.onQueryFailed(code);
                }
            }

            @Override
            public void onSuccess(BaseResponse<List<Friend3dBean>> baseResponse) {
                handleSuccess(baseResponse);
            }
        });
    }

    /**
     * 根据第三方id 找到第三方好友 3d显示名称
     */
    private String findFriendName(String thirdAppKey, int type,
                                  List<FacebookFriend> facebookFriends, List<MaillistFriend> maillistFriends) {
        // Only type 1, Facebook, and type 5, address book, are searched; any other type, a null
        // list, an empty key or no match gives "". The first contact with an equal id wins.
        String nickName3d = "";
        switch (type) {
            case 1: {    //Facebook好友
                if (facebookFriends != null) {
                    for (FacebookFriend friend : facebookFriends) {
                        if (!TextUtils.isEmpty(thirdAppKey)) {
                            if (friend.getId().equals(thirdAppKey)) {
                                nickName3d = friend.getName();
                                break;
                            }
                        }
                    }
                }
                break;
            }
            case 5: {    //通讯录好友
                if (maillistFriends != null) {
                    for (MaillistFriend friend : maillistFriends) {
                        if (!TextUtils.isEmpty(thirdAppKey)) {
                            if (friend.getId().equals(thirdAppKey)) {
                                nickName3d = friend.getName();
                                break;
                            }
                        }
                    }
                }
                break;
            }
        }
        return nickName3d;
    }

    /**
     * Receives the outcome of a query: onQuerySuccess with the filtered beans, onQueryFailed with
     * a server code or with 0 for bad input, or onQueryError when the request raised an exception.
     */
    public interface QueryCallback {

        /**
         * 根据keys查询和关注是否派好友成功
         *
         * @param addFriends 未关注的派好友返回给当前列表中显示出来
         */
        public void onQuerySuccess(List<FriendAddBean> addFriends);

        public void onQueryFailed(int code);

        public void onQueryError();

    }

}
