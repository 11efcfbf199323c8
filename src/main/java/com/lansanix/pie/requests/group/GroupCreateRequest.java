/*
 * Creates a group by posting a JSON attribute string, in two forms chosen by constructor: one also
 * sends an audio id to "group_create", the other sends only attributes to "group_create_task".
 * Both pack three caller values into a JSONObject under keys "1", "2" and "6", log it, and wrap
 * the caller's SimpleCallBack in a BaseHttpCallback. That callback reports success only for a
 * non-null response with code 0. Each constructor posts immediately, so building the object is the
 * same as sending the request.
 */
package com.lansanix.pie.requests.group;

import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lansanix.pie.api.url.HostUrlCache;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.jsonbean.group.GroupCreateBean;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建喇叭
 */

public class GroupCreateRequest extends PieBaseRequest {

    /**
     * Audio form: audioLength goes under key "6" and the id is sent as audio_id. A null or empty
     * audioId returns before posting, and the callback is never notified.
     */
    public GroupCreateRequest(String audioId, String desc, String labelsds, String audioLength, SimpleCallBack callback) {

        super();
        if (audioId == null || audioId.isEmpty()) {
            return;
        }


        String url = HostUrlCache.getUrl("group_create");

        Map<String, String> params = new HashMap<>();

        JSONObject object = new JSONObject();
        try {
            // Concatenating with "" makes a null argument appear as the text "null" instead of
            // dropping the key. For example, desc "hi", labelsds "a,b" and audioLength "12" give a
            // group_attr holding "1":"hi", "2":"a,b" and "6":"12".
            object.put("1", "" + desc);
            object.put("2", "" + labelsds);
            object.put("6", "" + audioLength);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils2.logError("PiELog GroupCreateRequest group_attr:" + object.toString());

        params.put("group_attr", object.toString());

        params.put("audio_id", "" + audioId);


        post(url, params, new BaseHttpCallback<BaseResponse<GroupCreateBean>>() {

            @Override
            public void onSuccess(BaseResponse<GroupCreateBean> bean) {
                if (bean == null) {
                    if (callback != null) {
                        callback.onFaile();
                    }
                    return;
                }

                // A null body and a non-zero code both end in onFaile, the same call used for
                // network failures and exceptions.
                if (bean.code == 0) {
                    if (callback != null) {
                        callback.onSuccess(bean.dataInfo);
                    }
                } else {
                    if (callback != null) {
                        callback.onFaile();
                    }
                }

            }

            @Override
            public void onFailed(int error_code) {
                if (callback != null) {
                    callback.onFaile();
                }
            }

            @Override
            public void onException(HttpResponse e) {
                if (callback != null) {
                    callback.onFaile();
                }
            }
        });
    }


    /**
     * Attribute-only form: no audio_id is sent and photoUrl takes key "6". There is no guard on
     * empty input or on the URL, so the request is posted on every call.
     */
    public GroupCreateRequest(String desc, String labelsds, String photoUrl, SimpleCallBack callback) {

        super();

        String url = HostUrlCache.getUrl("group_create_task");

        Map<String, String> params = new HashMap<>();

        JSONObject object = new JSONObject();
        try {
            object.put("1", "" + desc);
            object.put("2", "" + labelsds);
            object.put("6", "" + photoUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils2.logError("PiELog GroupCreateRequest group_attr:" + object.toString());

        params.put("group_attr", object.toString());


        post(url, params, new BaseHttpCallback<BaseResponse<GroupCreateBean>>() {

            @Override
            public void onSuccess(BaseResponse<GroupCreateBean> bean) {
                if (bean == null) {
                    if (callback != null) {
                        callback.onFaile();
                    }
                    return;
                }

                if (bean.code == 0) {
                    if (callback != null) {
                        callback.onSuccess(bean.dataInfo);
                    }
                } else {
                    if (callback != null) {
                        callback.onFaile();
                    }
                }

            }

            // Unlike the audio form, failures and exceptions here are logged with their code
            // before onFaile is called.
            @Override
            public void onFailed(int error_code) {
                Log.i("---zzz---", "onFailed:  创建群组"+error_code);
                if (callback != null) {
                    callback.onFaile();
                }
            }

            @Override
            public void onException(HttpResponse e) {
                Log.i("---zzz---", "onException:  创建群组"+e.getCode());
                if (callback != null) {
                    callback.onFaile();
                }
            }
        });
    }


}
