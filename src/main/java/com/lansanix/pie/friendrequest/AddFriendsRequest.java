/*
 * Sends friend applications for a batch of users, or for one user, by posting to the URL named
 * "friend_apply_batch" or "friend_apply", and reports the outcome through a SimpleCodeCallBack.
 * Each post carries an "extern" JSON string from DataBean, holding the current user's cached
 * profile plus where the request came from and optional distance and room details. Each
 * constructor posts at once; a null or empty list, a null bean or an empty uid makes it return
 * without posting or calling back.
 */
package com.lansanix.pie.friendrequest;

import android.text.TextUtils;

import com.zenlenix.account.AccountManager;
import com.zenlenix.network.model.HttpResponse;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.requests.callbacks.SimpleCodeCallBack;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.room.RoomData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendsRequest extends PieBaseRequest {

    /**
     * Only the uids of all beans are sent; the extern payload comes from the first bean alone, so
     * the other beans' from, distance and room values are not sent.
     */
    public AddFriendsRequest(List<DataBean> uids, final SimpleCodeCallBack callBack) {
        if (uids == null || uids.size() == 0) {
            return;
        }

        String url = HostUrlCache.getUrl("friend_apply_batch");
        StringBuffer sb = new StringBuffer();
        for (DataBean dataBean : uids) {
            sb.append(dataBean.uid + ",");
        }
        String uidList = sb.toString();
        // Drops the trailing comma, e.g. uids "7" and "9" build "7,9," and send "7,9"; the list is
        // known to be non-empty here.
        String friendUsers = uidList.substring(0, uidList.length() - 1);
        DataBean firstBean = uids.get(0);
        Map<String, String> maps = new HashMap<>();
        maps.put("friend_users", friendUsers);
        maps.put("extern", firstBean.getExtern());

        post(url, maps, new BaseHttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (callBack != null) {
                    // A batch success always reports code 0, whatever the response holds.
                    callBack.onSuccess(0);
                }

            }

            @Override
            public void onException(HttpResponse<String> httpResponse) {
                if (callBack != null) {
                    callBack.onFailed();
                }

            }

            // A server failure code is passed to onSuccess, so callers tell outcomes apart by the
            // code; only a transport exception reaches onFailed().
            @Override
            public void onFailed(int code) {
                if (callBack != null) {
                    callBack.onSuccess(code);
                }
            }
        });

    }

    public AddFriendsRequest(DataBean dataBean, final SimpleCodeCallBack callBack) {
        if (dataBean == null) {
            return;
        }
        if (TextUtils.isEmpty(dataBean.uid)) {
            return;
        }

        String url = HostUrlCache.getUrl("friend_apply");
        Map<String, String> map = new HashMap<>();
        map.put("friend_user", dataBean.uid);
        map.put("extern", dataBean.getExtern());

        post(url, map, new BaseHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (callBack != null) {
                    // A single application reports the response's own code instead of a fixed 0.
                    callBack.onSuccess(response.code);
                }
            }

            @Override
            public void onException(HttpResponse<BaseResponse> httpResponse) {
                if (callBack != null) {
                    callBack.onFailed();
                }

            }

            @Override
            public void onFailed(int code) {
                if (callBack != null) {
                    callBack.onSuccess(code);
                }
            }
        });

    }

    /**
     * Request payload: uid is the target user, while uname, upic, sex and birthday are copied from
     * the signed-in user's cached profile when the bean is built.
     */
    public static class DataBean {
        public int from;
        public String uname;
        public String upic;
        public String uid;
        public int sex;
        public long birthday;
        public double distance;
        public String roomId;
        public int roomType;

        public DataBean(String uid, int from) {
            this.from = from;
            this.uid = uid;
            this.uname = AccountManager.getInstance().getCachedUser().getNickName();
            this.upic = AccountManager.getInstance().getCachedUser().getHeadPic();
            this.sex = AccountManager.getInstance().getCachedUser().getSex();
            this.birthday = AccountManager.getInstance().getCachedUser().getBirthday();
        }

        public DataBean(String id, int from, double distance) {
            this(id, from);
            this.distance = distance;
        }

        /**
         * roomData is read directly, so these two constructors need a non-null room.
         */
        public DataBean(String id, int from, double distance, RoomData roomData) {
            this(id, from, distance);
            this.roomId = roomData.roomId;
            this.roomType = roomData.roomType;
        }

        public DataBean(String id, int from, RoomData roomData) {
            this(id, from);
            this.roomId = roomData.roomId;
            this.roomType = roomData.roomType;
        }

        /**
         * org.json drops a key whose value is null, so a null roomId, name or pic is left out; a
         * JSONException (thrown for a non-finite distance) stops filling at that key, and the
         * partial object is still returned.
         */
        public String getExtern() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("fromUserName", this.uname);
                jsonObject.put("fromUserPic", this.upic);
                jsonObject.put("resource", this.from);
                jsonObject.put("sex", this.sex);
                jsonObject.put("birthday", this.birthday);
                jsonObject.put("distance", this.distance);
                jsonObject.put("roomId", this.roomId);
                jsonObject.put("roomType", this.roomType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

}
