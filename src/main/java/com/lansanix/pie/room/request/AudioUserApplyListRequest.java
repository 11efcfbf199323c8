/*
 * Requests one page of a room's application list. audio_id, index and length go into a form map
 * posted to the URL under key audio_users_apply_list, and the callback receives an
 * AudioUserApplyList.
 */
package com.lansanix.pie.room.request;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.AudioUserApplyList;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

public class AudioUserApplyListRequest extends PieBaseRequest {
    public AudioUserApplyListRequest(String audio_id, int index, int length, final BaseHttpCallback<BaseResponse<AudioUserApplyList>> callback) {
        String urlTemplate = HostUrlCache.getUrl("audio_users_apply_list");
        LogUtils2.logInfo("ana:AudioUserApplyListRequest.url=");
        if (TextUtils.isEmpty(audio_id)) {
            return;
        }
        // A zero length returns before posting, as does an empty audio id or URL.
        if (length==0) {
            return;
        }
        if (TextUtils.isEmpty(urlTemplate)) {
            return;
        }
        LogUtils2.logInfo("ana:AudioUserApplyListRequest.url="+urlTemplate);
        Map<String, String> map = new HashMap<>();
        map.put("audio_id", audio_id);
        // Both numbers go out as decimal strings; for example, index 20 and length 10 become "20"
        // and "10".
        map.put("index", index+"");
        map.put("length", length+"");


        post(urlTemplate, map, callback);
    }
}
