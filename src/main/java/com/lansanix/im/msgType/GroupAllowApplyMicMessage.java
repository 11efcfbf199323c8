/*
 * Carries three strings: the room type, the room id and sw. encode and the byte[] constructor
 * convert them to and from UTF-8 JSON. writeToParcel and the Parcel constructor copy them through
 * an Android Parcel in the order groupType, groupId, sw, reaching the constructor through CREATOR.
 * The NONE tag flag tells the IM library neither to store nor to count the message.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.util.Log;

import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 是否允许上麦
 */

@MessageTag(value = "PIE:GroupAllowApplyMic", flag = MessageTag.NONE)
public class GroupAllowApplyMicMessage extends MessageContent {

    public String groupType;
    public String groupId;
    public String sw;

    public GroupAllowApplyMicMessage() {
    }
    /**
     * Logs the raw JSON before parsing. Each key is copied only if present, so absent keys leave
     * null, and optString keeps a value of any JSON type as its string form.
     */
    public GroupAllowApplyMicMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        LogUtils.e(jsonStr);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if(jsonObj.has("groupType")) {
                groupType = jsonObj.optString("groupType");
            }
            if(jsonObj.has("groupId")) {
                groupId = jsonObj.optString("groupId");
            }
            if(jsonObj.has("sw")) {
                sw = jsonObj.optString("sw");
            }
        } catch (JSONException e) {
        }
    }

    public GroupAllowApplyMicMessage(Parcel in) {
        groupType = ParcelUtils.readFromParcel(in);
        groupId =ParcelUtils.readFromParcel(in);
        sw = ParcelUtils.readFromParcel(in);
    }

    public static final Creator<GroupAllowApplyMicMessage> CREATOR = new Creator<GroupAllowApplyMicMessage>() {
        @Override
        public GroupAllowApplyMicMessage createFromParcel(Parcel source) {
            return new GroupAllowApplyMicMessage(source);
        }

        @Override
        public GroupAllowApplyMicMessage[] newArray(int size) {
            return new GroupAllowApplyMicMessage[size];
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
            // A null field is dropped from the object, so the receiver sees the key as absent and
            // keeps null.
            jsonObj.put("groupType", groupType);
            jsonObj.put("groupId", groupId);
            jsonObj.put("sw", sw);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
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
        // This order is the layout the Parcel constructor reads back by position.
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, sw);
    }
}
