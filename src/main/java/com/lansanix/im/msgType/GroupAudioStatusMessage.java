/*
 * Carries a room's audio state: room type, audio type, room id, host and singer ids, a mic-open
 * status and the mic order as MicList items. encode and the byte[] constructor move it as UTF-8
 * JSON, with fastjson serializing the mic list into a string stored under one key. writeToParcel
 * and the Parcel constructor move it through an Android Parcel in one fixed order ending with the
 * list. The string fields start as empty strings, so a decoded message missing those keys yields
 * "" rather than null. There is no no-argument constructor, so instances come only from bytes or a
 * Parcel.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;

import com.alibaba.fastjson.JSON;
import com.lansanix.im.msgType.group.MicList;
import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间语音状态
 */

@MessageTag(value = "PIE:GroupAudioStatus", flag = MessageTag.NONE)
public class GroupAudioStatusMessage extends MessageContent {

    public int groupType;
    public String audioType = "";
    public String groupId = ""; //房间id
    public String hostId = "";
    public String singerId = "";
    public int micOpenStatus;
    public List<MicList> micList; //麦序

    /**
     * Each key is read only when present, so the two ints fall back to 0 and the strings keep
     * their "" defaults. If the micList key is absent, micList stays null.
     */
    public GroupAudioStatusMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        LogUtils.e(jsonStr);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("groupType")) {
                groupType = jsonObj.optInt("groupType");
            }
            if (jsonObj.has("audioType")) {
                audioType = jsonObj.optString("audioType");
            }
            if (jsonObj.has("groupId")) {
                groupId = jsonObj.optString("groupId");
            }
            if (jsonObj.has("hostId")) {
                hostId = jsonObj.optString("hostId");
            }
            if (jsonObj.has("singerId")) {
                singerId = jsonObj.optString("singerId");
            }
            if (jsonObj.has("micOpenStatus")) {
                micOpenStatus = jsonObj.optInt("micOpenStatus");
            }
            if (jsonObj.has("micList")) {
                // encode stores the list as JSON text, so optString returns that text and fastjson
                // parses it; for example, {"micList":"[{...},{...}]"} yields a two-item list.
                // optString also returns the text of a raw array, so a micList sent as an actual
                // JSON array parses the same way.
                micList = JSON.parseArray(jsonObj.optString("micList"), MicList.class);
            }

        } catch (JSONException e) {
        }
    }

    /**
     * Reads the seven fields in writeToParcel's order, with the list last through
     * readListFromParcel typed as MicList.
     */
    public GroupAudioStatusMessage(Parcel in) {

        groupType = ParcelUtils.readIntFromParcel(in);
        audioType = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        hostId = ParcelUtils.readFromParcel(in);
        singerId = ParcelUtils.readFromParcel(in);
        micOpenStatus = ParcelUtils.readIntFromParcel(in);
        micList = (List<MicList>) ParcelUtils.readListFromParcel(in, MicList.class);

    }

    public static final Creator<GroupAudioStatusMessage> CREATOR = new Creator<GroupAudioStatusMessage>() {
        @Override
        public GroupAudioStatusMessage createFromParcel(Parcel source) {
            return new GroupAudioStatusMessage(source);
        }

        @Override
        public GroupAudioStatusMessage[] newArray(int size) {
            return new GroupAudioStatusMessage[size];
        }
    };

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {

            jsonObj.put("groupType", groupType);
            jsonObj.put("audioType", audioType);
            jsonObj.put("groupId", groupId);
            jsonObj.put("hostId", hostId);
            jsonObj.put("singerId", singerId);
            jsonObj.put("micOpenStatus", micOpenStatus);

            // An empty or null list is left out, so the receiver decodes micList as null; an empty
            // list does not come back as an empty list after the JSON round trip.
            if (micList != null && micList.size() > 0) {
                jsonObj.put("micList", JSON.toJSONString(micList));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, audioType);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, hostId);
        ParcelUtils.writeToParcel(dest, singerId);
        ParcelUtils.writeToParcel(dest, micOpenStatus);
        // The list is written last so it lines up with readListFromParcel at the end of the Parcel
        // constructor.
        ParcelUtils.writeToParcel(dest, micList);
    }
}
