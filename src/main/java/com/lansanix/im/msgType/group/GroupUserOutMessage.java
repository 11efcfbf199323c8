/*
 * Carries a kick-out notice tagged "PIE:UserGroupKick" that names two users, fromUserId and
 * toUserId, within groupId. The display names fromUserNickName and toUserName sit under a nested
 * "extern" object. encode writes this JSON and the byte[] constructor reads it back. The parcel
 * pair, reached through CREATOR, carries five strings in its own order, which differs from the
 * JSON key order.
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

//被踢出群组通知
@MessageTag(value = "PIE:UserGroupKick", flag = 1)
public class GroupUserOutMessage extends MessageContent {
    public String fromUserId;
    public String toUserId;
    public String groupId;
    public long time;
    public int messsgeId;
    public String fromUserNickName;
    public String toUserName;

    private static final String EXTERN = "extern";

    public GroupUserOutMessage() {

    }

    /**
     * Only this order has to match writeToParcel, toUserId first. time and messsgeId are not
     * parceled and come back as 0.
     */
    public GroupUserOutMessage(Parcel in) {
        toUserId = ParcelUtils.readFromParcel(in);
        fromUserId = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        fromUserNickName = ParcelUtils.readFromParcel(in);
        toUserName = ParcelUtils.readFromParcel(in);
    }

    /**
     * Top-level ids are copied only when their keys exist, and time is not read. A missing or
     * malformed extern leaves both names null; JSON errors are swallowed.
     */
    public GroupUserOutMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        LogUtils.e(jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("fromUserId")) {
                this.fromUserId = jsonObject.optString("fromUserId");
            }
            if (jsonObject.has("groupId")) {
                this.groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has("toUserId")) {
                this.toUserId = jsonObject.optString("toUserId");
            }
            if (jsonObject.has(EXTERN)) {
                // The extern value's text form is parsed again, so it may be sent as an object or
                // as an encoded string.
                JSONObject externJson = new JSONObject(jsonObject.optString(EXTERN));
                if (externJson.has("fromUserNickName")) {
                    fromUserNickName = externJson.optString("fromUserNickName");
                }
                if (externJson.has("toUserName")) {
                    toUserName = externJson.optString("toUserName");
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
            // Key order here does not matter to JSON readers. Null fields are dropped by put and
            // so decode back as null.
            jsonObj.put("toUserId", toUserId);
            jsonObj.put("fromUserId", fromUserId);
            jsonObj.put("groupId", groupId);
            jsonObj.put("time", time);
            JSONObject pjson = new JSONObject();
            pjson.put("fromUserNickName", fromUserNickName);
            pjson.put("toUserName", toUserName);
            jsonObj.put(EXTERN, pjson);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // Returns null only if UTF-8 encoding is unavailable.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, toUserId);
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, fromUserNickName);
        ParcelUtils.writeToParcel(dest, toUserName);
    }

    public static final Parcelable.Creator<GroupUserOutMessage> CREATOR = new Parcelable.Creator<GroupUserOutMessage>() {

        @Override
        public GroupUserOutMessage createFromParcel(Parcel source) {
            return new GroupUserOutMessage(source);
        }

        @Override
        public GroupUserOutMessage[] newArray(int size) {
            return new GroupUserOutMessage[size];
        }
    };

}
