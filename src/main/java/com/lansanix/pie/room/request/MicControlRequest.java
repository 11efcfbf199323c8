/*
 * Groups four mic operations as instance methods on one request object: closing and opening one's
 * own mic, and an admin closing and opening another user's mic. Each method reads its own URL key
 * and returns early on an empty room id or URL. It then posts audio_id, audio_index and an extern
 * field, and the admin variants add user_id.
 */
package com.lansanix.pie.room.request;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

/*
* 麦位管理
* */
public class MicControlRequest extends PieBaseRequest {

    /**
     *  用户自己下麦
     *  自己关闭自己的麦克风
     */
    public void closeMic(String audioId, String audioIndex, BaseHttpCallback<BaseResponse<String>> callback) {
        String urlTemplate = HostUrlCache.getUrl("audio_mic_close");
        // An empty room id or URL returns without posting, and the callback gets no call.
        if(TextUtils.isEmpty(audioId)){
            return ;
        }
        if (TextUtils.isEmpty(urlTemplate)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("audio_id", audioId);
        map.put("audio_index",audioIndex);
        map.put("extern","");

        post(urlTemplate, map, callback);
    }

    /**
     *  管理员关闭他人的麦克
     */

    public void closeAdminMic(String roomId, String userId,String audioIndex, BaseHttpCallback<BaseResponse<String>> callback) {
        // Uses the audio_admin_mic_close key and adds user_id; userId and audioIndex are not
        // checked for emptiness before posting.
        String urlTemplate = HostUrlCache.getUrl("audio_admin_mic_close");
        if(TextUtils.isEmpty(roomId)){
            return ;
        }
        if (TextUtils.isEmpty(urlTemplate)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("audio_id", roomId);
        map.put("user_id", userId);
        map.put("audio_index",audioIndex);
        map.put("extern","");

        post(urlTemplate, map, callback);
    }

    /**
     *  打开自己的麦克风
     */

    public void openMic(String audioId,String audioIndex, BaseHttpCallback<BaseResponse<String>> callback) {
        String urlTemplate = HostUrlCache.getUrl("audio_mic_open");
        // Logs the resolved URL at error level before validation, so an empty URL is still logged.
        LogUtils2.logError("bob----openMicByUser---"+urlTemplate);
        if(TextUtils.isEmpty(audioId)){
            return ;
        }
        if (TextUtils.isEmpty(urlTemplate)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("audio_id", audioId);
        map.put("audio_index",audioIndex);
        map.put("extern","");

        post(urlTemplate, map, callback);
    }

    /**
     *  打开别人的麦克
     */

    public void openAdminMic(String audioId,String userId,String audioIndex, BaseHttpCallback<BaseResponse<String>> callback) {
        // Mirrors openMic, using the admin key and adding a user_id entry.
        String urlTemplate = HostUrlCache.getUrl("audio_admin_mic_open");
        if(TextUtils.isEmpty(audioId)){
            return ;
        }
        if (TextUtils.isEmpty(urlTemplate)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("audio_id", audioId);
        map.put("user_id",userId);
        map.put("audio_index",audioIndex);
        map.put("extern","");

        post(urlTemplate, map, callback);
    }
}
