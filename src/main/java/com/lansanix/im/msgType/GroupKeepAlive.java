/*
 * Reports a member's state in a group: the group's type and id, whether the sender is on the
 * microphone, and an index. obtain() builds outgoing instances and stores the boolean as the text
 * "true" or "false". encode() and the byte[] constructor map onMic to the JSON key "connected", so
 * the wire name differs from the field name. The parcel pair transfers groupId, groupType, onMic
 * and index in that order. The fields are private, so outside obtain() and decoding they appear
 * only through toString().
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

@MessageTag(value = "PIE:GroupKeepAlive")
public class GroupKeepAlive extends MessageContent {

    private String groupType;
    private String groupId;
    private String onMic;
    private int index;

    public GroupKeepAlive() {

    }

    /**
     * Example: obtain("1", "g42", true, 3) gives onMic "true" and index 3, which encode() turns
     * into {"groupId":"g42","groupType":"1","connected":"true","index":3}.
     */
    public static GroupKeepAlive obtain(String groupType, String groupId, boolean onMic, int index) {
        GroupKeepAlive sendLocationMessage = new GroupKeepAlive();
        sendLocationMessage.groupType = groupType;
        sendLocationMessage.groupId = groupId;
        sendLocationMessage.onMic = String.valueOf(onMic);
        sendLocationMessage.index = index;
        return sendLocationMessage;
    }

    /**
     * "connected" is read with optString, so a boolean true in the payload also arrives as "true".
     * An absent index stays 0, and malformed JSON leaves every field at its default.
     */
    public GroupKeepAlive(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("groupId")) {
                groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has("groupType")) {
                groupType = jsonObject.optString("groupType");
            }
            if (jsonObject.has("connected")) {
                onMic = jsonObject.optString("connected");
            }
            if (jsonObject.has("index")) {
                index = jsonObject.optInt("index");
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
            jsonObj.put("groupId", groupId);
            jsonObj.put("groupType", groupType);
            // Written as a string, not a boolean, matching how obtain() stores it. A null onMic
            // drops the key entirely.
            jsonObj.put("connected", onMic);
            jsonObj.put("index", index);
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
     * Reads must follow writeToParcel's order: three strings, then the int index.
     */
    public GroupKeepAlive(Parcel in) {
        groupId = ParcelUtils.readFromParcel(in);
        groupType = ParcelUtils.readFromParcel(in);
        onMic = ParcelUtils.readFromParcel(in);
        index = ParcelUtils.readIntFromParcel(in);
    }

    public static final Creator<GroupKeepAlive> CREATOR = new Creator<GroupKeepAlive>() {
        @Override
        public GroupKeepAlive createFromParcel(Parcel source) {
            return new GroupKeepAlive(source);
        }

        @Override
        public GroupKeepAlive[] newArray(int size) {
            return new GroupKeepAlive[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, onMic);
        ParcelUtils.writeToParcel(dest, index);

    }

    @Override
    public String toString() {
        return "GroupKeepAlive{" +
                "groupType='" + groupType + '\'' +
                ", groupId='" + groupId + '\'' +
                ", onMic='" + onMic + '\'' +
                ", index=" + index +
                '}';
    }
}
