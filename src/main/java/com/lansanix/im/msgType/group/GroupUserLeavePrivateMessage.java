/*
 * Carries a notice tagged "PIE:UserGroupAutoLeave". Its annotation sets no flag, while the join
 * and leave notices set flag 1. Otherwise it has the same layout: encode emits UTF-8 JSON with
 * userId, groupId and time on top and the nickname, head picture and sex under "extern". The
 * byte[] constructor parses that JSON back. The Parcel constructor and writeToParcel, tied through
 * CREATOR, carry five fields in one shared order.
 */
package com.lansanix.im.msgType.group;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

//自己离开群组通知
@MessageTag(value = "PIE:UserGroupAutoLeave")
public class GroupUserLeavePrivateMessage extends MessageContent {
    public String userId;
    public String groupId;
    public long time;
    public int messsgeId;
    public String fromUserNickName;
    public String fromUserHeadPic;
    public int sex;

    private static final String EXTERN = "extern";


    public GroupUserLeavePrivateMessage() {

    }


    /**
     * Must read in the order writeToParcel writes: userId, groupId, nickname, head picture, sex.
     * Fields that are not parceled keep their defaults.
     */
    public GroupUserLeavePrivateMessage(Parcel in) {
        userId = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        fromUserNickName = ParcelUtils.readFromParcel(in);
        fromUserHeadPic = ParcelUtils.readFromParcel(in);
        sex = ParcelUtils.readIntFromParcel(in);
    }

    /**
     * Each field is filled only if its key exists; time is not read, so it stays 0. Parse errors
     * are swallowed, leaving the fields assigned before the failure.
     */
    public GroupUserLeavePrivateMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        LogUtils.e(jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("userId")) {
                this.userId = jsonObject.optString("userId");
            }
            if (jsonObject.has("groupId")) {
                this.groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has(EXTERN)) {
                // Re-parsing the text form of extern lets it arrive either as a nested object or
                // as a string holding JSON.
                JSONObject externJson = new JSONObject(jsonObject.optString(EXTERN));
                if (externJson.has("sex")) {
                    sex = externJson.optInt("sex");
                }
                if (externJson.has("fromUserNickName")) {
                    fromUserNickName = externJson.optString("fromUserNickName");
                }
                if (externJson.has("fromUserHeadPic")) {
                    fromUserHeadPic = externJson.optString("fromUserHeadPic");
                }
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null value makes Android's JSONObject drop the key, so null fields round-trip as
            // null.
            jsonObj.put("userId", userId);
            jsonObj.put("groupId", groupId);
            jsonObj.put("time", time);
            JSONObject pjson = new JSONObject();
            pjson.put("fromUserNickName", fromUserNickName);
            pjson.put("fromUserHeadPic", fromUserHeadPic);
            pjson.put("sex", sex);
            jsonObj.put(EXTERN, pjson);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // The method returns null only when UTF-8 is unsupported.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, fromUserNickName);
        ParcelUtils.writeToParcel(dest, fromUserHeadPic);
        ParcelUtils.writeToParcel(dest, sex);
    }

    public static final Parcelable.Creator<GroupUserLeavePrivateMessage> CREATOR = new Parcelable.Creator<GroupUserLeavePrivateMessage>() {

        @Override
        public GroupUserLeavePrivateMessage createFromParcel(Parcel source) {
            return new GroupUserLeavePrivateMessage(source);
        }

        @Override
        public GroupUserLeavePrivateMessage[] newArray(int size) {
            return new GroupUserLeavePrivateMessage[size];
        }
    };

}
