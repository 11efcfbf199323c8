/*
 * Carries a reset notice for a room with six fields: the sender, the room, a special item given by
 * an id, a type and a number, and the user being reset. encode and the byte[] constructor exchange
 * these fields as flat UTF-8 JSON. writeToParcel and the Parcel constructor exchange them through
 * an Android Parcel in one shared fixed order, with the two ints in the middle. The NONE tag flag
 * keeps the IM library from storing or counting the message.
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
 * 重置时间
 */
@MessageTag(value = "PIE:GroupAudioResetTime", flag = MessageTag.NONE)
public class GroupAudioResetTime extends MessageContent {

    public String fromUserId;
    public String groupId; //标识是哪个房间
    public String specialId;
    public int specialType;
    public int specialNumber;
    public String resetUserId;   //重置的用户id
    private final String EXTERN = "extern";

    public GroupAudioResetTime() {
    }
    /**
     * String keys are copied only when present and stay null otherwise. specialType and
     * specialNumber use optInt: a missing key leaves 0, a non-numeric value also gives 0, and a
     * numeric string such as "3" gives 3.
     */
    public GroupAudioResetTime(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        // Logs the decoded text of every received message before parsing.
        LogUtils.e(jsonStr);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if(jsonObj.has("fromUserId")) {
                fromUserId = jsonObj.optString("fromUserId");
            }
            if(jsonObj.has("groupId")) {
                groupId = jsonObj.optString("groupId");
            }
            if(jsonObj.has("specialId")) {
                specialId = jsonObj.optString("specialId");
            }
            if(jsonObj.has("specialType")) {
                specialType = jsonObj.optInt("specialType");
            }
            if(jsonObj.has("specialNumber")) {
                specialNumber = jsonObj.optInt("specialNumber");
            }
            if(jsonObj.has("resetUserId")) {
                resetUserId = jsonObj.optString("resetUserId");
            }
        } catch (JSONException e) {
        }
    }
    /**
     * Reads three strings, then the two ints with readIntFromParcel, then resetUserId. This must
     * mirror writeToParcel exactly, because a Parcel carries no field names.
     */
    public GroupAudioResetTime(Parcel in) {

        fromUserId = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        specialId = ParcelUtils.readFromParcel(in);
        specialType = ParcelUtils.readIntFromParcel(in);
        specialNumber = ParcelUtils.readIntFromParcel(in);
        resetUserId = ParcelUtils.readFromParcel(in);
    }

    public static final Creator<GroupAudioResetTime> CREATOR = new Creator<GroupAudioResetTime>() {
        @Override
        public GroupAudioResetTime createFromParcel(Parcel source) {
            return new GroupAudioResetTime(source);
        }

        @Override
        public GroupAudioResetTime[] newArray(int size) {
            return new GroupAudioResetTime[size];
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
            jsonObj.put("fromUserId", fromUserId);
            jsonObj.put("groupId", groupId);
            jsonObj.put("specialId", specialId);
            // The ints are always written, so a receiver gets 0 rather than an absent key when
            // they were never set; string fields are dropped when null.
            jsonObj.put("specialType", specialType);
            jsonObj.put("specialNumber", specialNumber);
            jsonObj.put("resetUserId", resetUserId);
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

        // Writes strings and ints through separate overloads, in the order the Parcel constructor
        // expects.
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, specialId);
        ParcelUtils.writeToParcel(dest, specialType);
        ParcelUtils.writeToParcel(dest, specialNumber);
        ParcelUtils.writeToParcel(dest, resetUserId);
    }
}
