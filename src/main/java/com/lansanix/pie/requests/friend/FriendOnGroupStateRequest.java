/*
 * Asks for the group state of several users in one GET to the URL cached under
 * profile_group_state, with their ids joined into user_ids.
 */
package com.lansanix.pie.requests.friend;

import android.text.TextUtils;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.List;

public class FriendOnGroupStateRequest extends PieBaseRequest{


        public FriendOnGroupStateRequest(List<String> users, BaseHttpCallback httpCallback) {

            // A null list sends nothing, while an empty list still sends user_ids as an empty
            // string.
            if (users == null)
                return;

            StringBuffer stringBuffer = new StringBuffer();

            // Each id is followed by a comma, so ids a and b give "a,b," with a trailing comma.
            for (String id : users) {
                stringBuffer.append(id);
                stringBuffer.append(",");
            }

            String url = HostUrlCache.getUrl("profile_group_state");

            if (!TextUtils.isEmpty(url)) {
                super.get(url, "user_ids", stringBuffer.toString(), httpCallback);
            }
        }
}
