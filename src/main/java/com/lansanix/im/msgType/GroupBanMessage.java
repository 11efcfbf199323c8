/*
 * Carries a group ban notice between clients. The sender fills the public fields, encode turns
 * them into UTF-8 JSON, and the receiver rebuilds them in the byte[] constructor. writeToParcel
 * and the Parcel constructor move an instance through a Parcel. The MessageTag flag is NONE, so
 * unlike GroupChatMessage it sets neither ISPERSISTED nor ISCOUNTED. Every JSON key is optional on
 * read, and a missing key leaves its field at the Java default.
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

/**
 * 群禁言消息
 */
@MessageTag(value = "PIE:GroupBan", flag = MessageTag.NONE)
public class GroupBanMessage extends MessageContent {
    /**
     * Copied through JSON and the parcel as plain text; unlike the other message classes, it is
     * not read as a nested object here.
     */
    public String extern;
    public String groupType;
    public String groupId;// 群id
    public String toUserId;// 禁言用户
    public String fromUserId;// 禁言人
    public long time;
    public long st;

    /**
     * Decodes the JSON made by encode. Each key is checked with has before opt, so a payload like
     * {"groupId":"g1","time":5} sets only groupId and time, leaving st at 0 and the other strings
     * null.
     */
    public GroupBanMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        LogUtils.e("GroupMuteMessage", jsonStr);
        try {
            // A payload that is not a JSON object throws JSONException here, and the exception is
            // only printed. The object is then returned with every field at its default.
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("st")) {
                st = json.optLong("st");
            }
            if (json.has("groupType")) {
                groupType = json.optString("groupType");
            }
            if (json.has("groupId")) {
                groupId = json.optString("groupId");
            }
            if (json.has("fromUserId")) {
                fromUserId = json.optString("fromUserId");
            }
            if (json.has("time")) {
                time = json.optLong("time");
            }
            if (json.has("toUserId")) {
                toUserId = json.optString("toUserId");
            }
            if (json.has("extern")) {
                extern = json.optString("extern");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("groupType", groupType);
            json.put("st", st);
            json.put("extern", extern);
            json.put("fromUserId", fromUserId);
            json.put("groupId", groupId);
            json.put("time", time);
            json.put("toUserId", toUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This field order is the parcel format. The Parcel constructor must read the same types
        // in the same order (st, groupType, fromUserId, groupId, time, toUserId, extern), or every later
        // field is misread.
        ParcelUtils.writeToParcel(parcel, st);
        ParcelUtils.writeToParcel(parcel, groupType);
        ParcelUtils.writeToParcel(parcel, fromUserId);
        ParcelUtils.writeToParcel(parcel, groupId);
        ParcelUtils.writeToParcel(parcel, time);
        ParcelUtils.writeToParcel(parcel, toUserId);
        ParcelUtils.writeToParcel(parcel, extern);
    }

    public static final Creator<GroupBanMessage> CREATOR = new Creator<GroupBanMessage>() {
        @Override
        public GroupBanMessage createFromParcel(Parcel parcel) {
            return new GroupBanMessage(parcel);
        }

        @Override
        public GroupBanMessage[] newArray(int i) {
            return new GroupBanMessage[i];
        }
    };

    public GroupBanMessage(Parcel parcel) {
        st = ParcelUtils.readLongFromParcel(parcel);
        groupType = ParcelUtils.readFromParcel(parcel);
        fromUserId = ParcelUtils.readFromParcel(parcel);
        groupId = ParcelUtils.readFromParcel(parcel);
        time = ParcelUtils.readLongFromParcel(parcel);
        toUserId = ParcelUtils.readFromParcel(parcel);
        extern = ParcelUtils.readFromParcel(parcel);
    }
}
