/*
 * Carries a refusal of a group invitation: the refusing user's id and name, and the group's id and
 * type. All four fields are strings, groupType included. They are set by the four-argument
 * constructor or decoded from a flat UTF-8 JSON payload. encode() writes the same four keys. The
 * Parcel constructor and writeToParcel transfer the fields in the order groupType, fromUserId,
 * groupId, fromUserName.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "PIE:GroupInviteReject")
public class GroupInviteReject extends MessageContent {
    public String groupType;
    public String fromUserId;
    public String groupId;
    public String fromUserName;

    /**
     * Arguments are ordered groupType, fromUserId, fromUserName, groupId, which differs from the
     * parcel order, so callers must match them by position.
     */
    public GroupInviteReject(String groupType, String fromUserId, String fromUserName, String groupId) {
        this.groupType = groupType;
        this.fromUserId = fromUserId;
        this.fromUserName = fromUserName;
        this.groupId = groupId;
    }

    /**
     * Only keys that are present are copied. Because groupType is read with optString, a numeric
     * JSON value such as 2 becomes the string "2".
     */
    public GroupInviteReject(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("groupType")) {
                groupType = jsonObject.optString("groupType");
            }
            if (jsonObject.has("fromUserId")) {
                fromUserId = jsonObject.optString("fromUserId");
            }
            if (jsonObject.has("fromUserName")) {
                fromUserName = jsonObject.optString("fromUserName");
            }
            if (jsonObject.has("groupId")) {
                groupId = jsonObject.optString("groupId");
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
        // put removes keys whose value is null, so unset fields are left out of the payload and
        // decode back to null.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("groupType", groupType);
            jsonObj.put("fromUserId", fromUserId);
            jsonObj.put("fromUserName", fromUserName);
            jsonObj.put("groupId", groupId);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 is reported unsupported; callers get null.
        return null;
    }

    /**
     * Protected, so code outside the package and its subclasses rebuilds instances through
     * CREATOR. The reads mirror writeToParcel's order.
     */
    protected GroupInviteReject(Parcel in) {
        groupType = ParcelUtils.readFromParcel(in);
        fromUserId = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        fromUserName = ParcelUtils.readFromParcel(in);
    }

    public static final Creator<GroupInviteReject> CREATOR = new Creator<GroupInviteReject>() {
        @Override
        public GroupInviteReject createFromParcel(Parcel source) {
            return new GroupInviteReject(source);
        }

        @Override
        public GroupInviteReject[] newArray(int size) {
            return new GroupInviteReject[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, fromUserName);
    }
}
