/*
 * Posts requests that grant or revoke a room admin. Both methods build the same form fields:
 * audio_id, to_user_id and an extern JSON with the sender's name and picture. They differ only in
 * the URL key they look up.
 */
package com.lansanix.pie.zzz.audio.admin;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAdminRequest extends PieBaseRequest {
    public void setAdmin(String audioId,String userId,String fromUserName,String fromUserPic,BaseHttpCallback<BaseResponse<String>> httpCallback){
        Map<String,String> params = new HashMap<>();
        params.put("audio_id",audioId);
        params.put("to_user_id",userId);

        // extern carries the sender's display details as one JSON string field; a JSONException is
        // only printed, and the object is still sent with whatever keys were added.
        JSONObject extern = new JSONObject();
        try{
            extern.put("fromUserName",fromUserName);
            extern.put("fromUserPic",fromUserPic);
        }catch (JSONException e){
            e.printStackTrace();
        }
        params.put("extern",extern.toString());

        String url = HostUrlCache.getUrl("audio_room_admin");
        // A missing URL is reported through onFailed(-1) instead of sending, so the caller hears
        // back in this case too.
        if(TextUtils.isEmpty(url)){
            httpCallback.onFailed(-1);
            return;
        }
        post(url,params,httpCallback);
    }

    public void removeAdmin(String audioId, String userId, String fromUserName, String fromUserPic, BaseHttpCallback<BaseResponse<String>> httpCallback){
        Map<String,String> params = new HashMap<>();
        params.put("audio_id",audioId);
        params.put("to_user_id",userId);

        JSONObject extern = new JSONObject();
        try{
            extern.put("fromUserName",fromUserName);
            extern.put("fromUserPic",fromUserPic);
        }catch (JSONException e){
            e.printStackTrace();
        }
        params.put("extern",extern.toString());

        // Same failure path as setAdmin, but for the revoke URL key.
        String url = HostUrlCache.getUrl("audio_room_unadmin");
        if(TextUtils.isEmpty(url)){
            httpCallback.onFailed(-1);
            return;
        }
        post(url,params,httpCallback);
    }

}
