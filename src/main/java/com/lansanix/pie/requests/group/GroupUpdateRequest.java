/*
 * Sends a multipart group update to the URL cached under "group_update" through postFile, so
 * parameter values may be Strings or Files. Each of the three constructors serialises the
 * groupAttr map to a JSON string as group_attr, adds optional image and audio files, and sets
 * audio_del before posting. They differ only in which files they can attach and where audio_del
 * comes from.
 */
package com.lansanix.pie.requests.group;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.GroupAudioDataBean;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GroupUpdateRequest extends PieBaseRequest {

    public GroupUpdateRequest(String groupId, Map<String, Object> groupAttr, GroupAudioDataBean groupAudioDataBean, int audio_del, BaseHttpCallback callback) {
        // The attribute map is serialised as JSON, so a groupAttr of {"1":"name"} is sent as the
        // string {"1":"name"}.
        JSONObject json = new JSONObject(groupAttr);

        String url = HostUrlCache.getUrl("group_update");
        Map<String, Object> params = new HashMap<>();

        params.put("group_id", groupId);
        params.put("group_attr", json.toString());


        // Audio is attached only when the bean has a non-empty url. The file goes under
        // group_audio_introduce, and its duration is sent as a String, so 15 becomes "15".
        if (groupAudioDataBean != null && groupAudioDataBean.url != null && !groupAudioDataBean.url.equals("")) {
            params.put("group_audio_introduce", new File(groupAudioDataBean.url));
            params.put("duration",String.valueOf(groupAudioDataBean.duration));
        }

        // audio_del is sent on every call, even when an audio file is attached, as the decimal
        // string of the caller's int.
        params.put("audio_del", String.valueOf(audio_del));

        if (!TextUtils.isEmpty(url)) {
            postFile(url, params, callback);
        }

    }

    /**
     * Here any non-null bean with a non-null url attaches that url as a File. A non-null headUrl also adds
     * group_pic_file.
     */
    public GroupUpdateRequest(String groupId, Map<String, Object> groupAttr, String headUrl, GroupAudioDataBean groupAudioDataBean, int audio_del, BaseHttpCallback callback) {
        JSONObject json = new JSONObject(groupAttr);

        String url = HostUrlCache.getUrl("group_update");
        Map<String, Object> params = new HashMap<>();

        params.put("group_id", groupId);
        params.put("group_attr", json.toString());

        // The head image path is wrapped in a File and sent as group_pic_file; no check is made
        // that the file exists.
        if (headUrl != null) {
            params.put("group_pic_file", new File(headUrl));
        }

        if (groupAudioDataBean != null && groupAudioDataBean.url != null) {
            params.put("group_audio_introduce", new File(groupAudioDataBean.url));
            params.put("duration",String.valueOf(groupAudioDataBean.duration));
        }

        params.put("audio_del", String.valueOf(audio_del));

        if (!TextUtils.isEmpty(url)) {
            postFile(url, params, callback);
        }

    }

    public GroupUpdateRequest(String groupId,  Map<String, Object> groupAttr, String headUrl, BaseHttpCallback callback) {
        JSONObject json = new JSONObject(groupAttr);

        String url = HostUrlCache.getUrl("group_update");
        Map<String, Object> params = new HashMap<>();

        params.put("group_id", groupId);
        params.put("group_attr",json.toString());

        if (headUrl != null) {
            params.put("group_pic_file", new File(headUrl));
        }
        // This variant always sends audio_del as "0" (the intro is kept). The other constructors
        // take the value from the caller.
        params.put("audio_del", "0");

        if (!TextUtils.isEmpty(url)) {
            postFile(url, params, callback);
        }
    }
}
