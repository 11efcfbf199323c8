/*
 * Carries a group-leave notice tagged "PIE:UserGroupLeave" in the same wire shape as the join
 * notice. encode writes userId, groupId and time at the top level, plus the nickname, head picture
 * and sex under "extern". The byte[] constructor reads that JSON back. The Parcel constructor and
 * writeToParcel, linked by CREATOR, pass five fields in one fixed order, so the two must change
 * together.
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

//离开群组通知
@MessageTag(value = "PIE:UserGroupLeave", flag = 1)
public class GroupUserLeaveMessage extends MessageContent {
    public String userId;
    public String groupId;
    public long time;
    public int messsgeId;
    public String fromUserNickName;
    public String fromUserHeadPic;
    public int sex;

    private static final String EXTERN = "extern";


    public GroupUserLeaveMessage() {

    }


    /**
     * Order mirrors writeToParcel: two ids, two strings, then sex as an int. time and messsgeId
     * come back as 0.
     */
    public GroupUserLeaveMessage(Parcel in) {
        userId = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        fromUserNickName = ParcelUtils.readFromParcel(in);
        fromUserHeadPic = ParcelUtils.readFromParcel(in);
        sex = ParcelUtils.readIntFromParcel(in);
    }

    /**
     * Decodes the payload as UTF-8 and logs it before parsing. Fields are set only for keys that
     * exist, and time is never read, so a decoded notice keeps time at 0.
     */
    public GroupUserLeaveMessage(byte[] data) {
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
                // The extern value is turned into text and parsed a second time. If it is not
                // object text, this throws, and the catch below absorbs it after userId and
                // groupId have already been set.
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
            // JSONObject.put leaves out null fields, which matches the decoder's has() checks.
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
            // Null is returned only when UTF-8 encoding fails.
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

    public static final Parcelable.Creator<GroupUserLeaveMessage> CREATOR = new Parcelable.Creator<GroupUserLeaveMessage>() {

        @Override
        public GroupUserLeaveMessage createFromParcel(Parcel source) {
            return new GroupUserLeaveMessage(source);
        }

        @Override
        public GroupUserLeaveMessage[] newArray(int size) {
            return new GroupUserLeaveMessage[size];
        }
    };

}
