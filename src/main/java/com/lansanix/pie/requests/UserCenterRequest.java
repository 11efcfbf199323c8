/*
 * Groups user-center calls: a cost-history page query, a fetch of the user's own pictures through
 * UserInfoRequest, and a picture-reorder POST. Each passes the caller's BaseHttpCallback straight
 * to the base class.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class UserCenterRequest extends PieBaseRequest {
    public UserCenterRequest() {
    }

    /**
     * The argument named maxId is sent under the "userId" key. The "maxId" field is fixed at "0",
     * with type "2" and length "10".
     */
    public void getGiftInfo(String maxId, BaseHttpCallback httpCallback) {
        String url = HostUrlCache.getUrl("get_cost_history");
        HashMap<String, String> param = new HashMap<>();
        param.put("type", "2");
        param.put("maxId", "0");
        param.put("userId", maxId);
        param.put("length", "10");
        // The URL is checked only after the map is built. When it is empty, nothing is sent and
        // the callback is not called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        get(url, param, httpCallback);
    }

    public void getuserPics( BaseHttpCallback httpCallback,Object tag){
        UserInfoRequest userInfoRequest = new UserInfoRequest();
        // Asks the self-info endpoint for just the "pic" section and passes the tag along.
        userInfoRequest.SelfCommonInfoRequest(httpCallback, tag,"pic");
    }

    public void userPicMove(long picsId, int toIndex, BaseHttpCallback httpCallback) {
        String url = HostUrlCache.getUrl("pic_index_move");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        // Both indexes go as decimal text, e.g. 42 and 3 become "42" and "3".
        param.put("user_pic_index", picsId + "");
        param.put("user_pic_to_index", toIndex + "");
        post(url, param, httpCallback);
    }
}
