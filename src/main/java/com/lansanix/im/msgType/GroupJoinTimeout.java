/*
 * Carries a join-timeout notice with a user id, a group id and an integer group type. It is
 * flagged NONE, so the IM library neither stores nor counts it. The no-argument constructor leaves
 * the fields for assignment before encode(). The byte[] constructor decodes the flat UTF-8 JSON
 * form, and the parcel pair transfers the fields in the order userId, groupId, groupType.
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

@MessageTag(value = "PIE:GroupJoinTimeout", flag = MessageTag.NONE)
public class GroupJoinTimeout extends MessageContent {
    public int userId;
    public String groupId;
    public int groupType;

    public GroupJoinTimeout() {

    }

    /**
     * Missing keys leave 0 or null, and malformed JSON leaves every field at its default. optInt
     * coerces numeric strings, so "groupType":"3" decodes to 3.
     */
    public GroupJoinTimeout(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("userId")) {
                userId = jsonObject.optInt("userId");
            }
            if (jsonObject.has("groupId")) {
                groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has("groupType")) {
                groupType = jsonObject.optInt("groupType");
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
        // The ints are always written. A null groupId has its key removed by put and decodes back
        // to null.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("userId", userId);
            jsonObj.put("groupId", groupId);
            jsonObj.put("groupType", groupType);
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
     * Reads follow writeToParcel's order: int, string, int.
     */
    public GroupJoinTimeout(Parcel in) {
        userId = ParcelUtils.readIntFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        groupType = ParcelUtils.readIntFromParcel(in);

    }

    public static final Creator<GroupJoinTimeout> CREATOR = new Creator<GroupJoinTimeout>() {
        @Override
        public GroupJoinTimeout createFromParcel(Parcel source) {
            return new GroupJoinTimeout(source);
        }

        @Override
        public GroupJoinTimeout[] newArray(int size) {
            return new GroupJoinTimeout[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, groupType);
    }
}
