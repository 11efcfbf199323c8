/*
 * Carries a group invite connect signal made of a group type, sender id, group id and an opaque
 * extern string. It is flagged NONE, so the IM library neither stores nor counts it. Only two
 * constructors exist: one decodes the flat UTF-8 JSON payload and one reads a Parcel. encode()
 * writes the same four keys. writeToParcel and the Parcel constructor share the order groupType,
 * fromUserId, groupId, extern.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;

import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "PIE:GroupInviteConnect", flag = MessageTag.NONE)
public class GroupInvteSync extends MessageContent {
    public String groupType;
    public String fromUserId;
    public String groupId;
    /**
     * Kept as raw text. encode() writes it as a JSON string, so structured data placed here
     * travels quoted. When decoding, an object value is returned as its JSON text.
     */
    public String extern;

    @Override
    public byte[] encode() {
        // A null field has its key removed by put, so the receiver's has-check skips it and the
        // field stays null.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("groupType", groupType);

            jsonObj.put("extern", extern);
            jsonObj.put("fromUserId", fromUserId);
            jsonObj.put("groupId", groupId);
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

    /**
     * Reads must stay in the same order as writeToParcel's writes.
     */
    public GroupInvteSync(Parcel in) {
        groupType = ParcelUtils.readFromParcel(in);
        fromUserId = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        extern = ParcelUtils.readFromParcel(in);
    }


    /**
     * Logs the decoded text, then copies each key that is present. A parse failure is caught and
     * printed, and every field stays null.
     */
    public GroupInvteSync(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        LogUtils.e("GroupMuteMessage", jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("groupType")) {
                groupType = jsonObject.optString("groupType");
            }

            if (jsonObject.has("groupId")) {
                groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has("fromUserId")) {
                fromUserId = jsonObject.optString("fromUserId");
            }
            if (jsonObject.has("extern")) {
                extern =  jsonObject.optString("extern");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, extern);
    }

    public static final Creator<GroupInvteSync> CREATOR = new Creator<GroupInvteSync>() {

        @Override
        public GroupInvteSync createFromParcel(Parcel source) {
            return new GroupInvteSync(source);
        }

        @Override
        public GroupInvteSync[] newArray(int size) {
            return new GroupInvteSync[size];
        }

    };
}
