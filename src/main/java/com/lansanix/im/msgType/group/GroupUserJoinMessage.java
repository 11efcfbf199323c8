/*
 * Carries a group-join notice as IM message content tagged "PIE:UserGroupJoin". encode turns the
 * fields into UTF-8 JSON, with userId, groupId and time at the top level and the nickname, head
 * picture and sex inside a nested "extern" object. The byte[] constructor parses that same shape
 * back. writeToParcel and the Parcel constructor, reached through CREATOR, move a smaller set of
 * five fields and must keep the same order.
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

//进入群组通知
@MessageTag(value = "PIE:UserGroupJoin", flag = 1)
public class GroupUserJoinMessage extends MessageContent {
    public String userId;
    public String groupId;
    public long time;
    public int messsgeId;
    public boolean isWelcom;
    public String fromUserNickName;
    public String fromUserHeadPic;
    public int sex;

    /**
     * Key of the nested object holding the display details, used by both encode and the byte[]
     * constructor.
     */
    private static final String EXTERN = "extern";

    public GroupUserJoinMessage() {

    }

    /**
     * Reads in exactly the order writeToParcel writes. time, messsgeId and isWelcom are not in the
     * parcel, so a rebuilt copy has them at their defaults.
     */
    public GroupUserJoinMessage(Parcel in) {
        userId = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        fromUserNickName = ParcelUtils.readFromParcel(in);
        fromUserHeadPic = ParcelUtils.readFromParcel(in);
        sex = ParcelUtils.readIntFromParcel(in);
    }

    /**
     * Copies each key only when present, so a missing key leaves its field null or 0. time is not
     * read here. A JSONException is swallowed, and any fields already set stay set.
     */
    public GroupUserJoinMessage(byte[] data) {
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
                // optString yields the nested value as text, which is parsed again, so extern is
                // accepted either as an object or as a JSON-encoded string.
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
            // Android's JSONObject removes a key whose value is null, so a null field is simply
            // absent and the decoder leaves it null.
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
            // Null is returned only if UTF-8 encoding fails; a JSONException above still leaves
            // whatever was put before it.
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

    public static final Parcelable.Creator<GroupUserJoinMessage> CREATOR = new Parcelable.Creator<GroupUserJoinMessage>() {

        @Override
        public GroupUserJoinMessage createFromParcel(Parcel source) {
            return new GroupUserJoinMessage(source);
        }

        @Override
        public GroupUserJoinMessage[] newArray(int size) {
            return new GroupUserJoinMessage[size];
        }
    };
}
