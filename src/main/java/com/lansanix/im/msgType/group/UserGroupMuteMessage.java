/*
 * Carries a mute notice tagged "PIE:UserGroupMute" with flag MessageTag.NONE. It names fromUserId
 * and toUserId in groupId, a numeric state, and four display fields under "extern". encode writes
 * UTF-8 JSON and the byte[] constructor reads the same keys, including time. writeToParcel and the
 * Parcel constructor, reached through CREATOR, carry all nine fields in one order, so a notice
 * survives both paths intact.
 */
package com.lansanix.im.msgType.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "PIE:UserGroupMute", flag = MessageTag.NONE)
public class UserGroupMuteMessage extends MessageContent {
    public String fromUserId;
    public String groupId;
    public long time;
    public String toUserId;
    /**
     * Compared against MUTETYPE_SYSTEM (1) and MUTETYPE_ADMIN (2). Any other number passes through
     * unchanged.
     */
    public int state;//状态 1为系统禁言 2为管理员禁言
    public String upic;
    public String uname;
    public String fromUserName;
    public String fromUserPic;
    public static final int MUTETYPE_SYSTEM = 1;//1系统禁言
    public static final int MUTETYPE_ADMIN = 2;//2管理员禁言
    /**
     * Shared key for the nested display object. It is public here, unlike the private constant in
     * the other notices.
     */
    public static final String EXTERN = "extern";

    public UserGroupMuteMessage() {
    }

    /**
     * The nine reads follow writeToParcel exactly, with time as a long and state as an int. Adding
     * a field to only one side shifts every later read.
     */
    public UserGroupMuteMessage(Parcel in) {
        fromUserId = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        time = ParcelUtils.readLongFromParcel(in);
        toUserId = ParcelUtils.readFromParcel(in);
        state = ParcelUtils.readIntFromParcel(in);
        upic = ParcelUtils.readFromParcel(in);
        uname = ParcelUtils.readFromParcel(in);
        fromUserName = ParcelUtils.readFromParcel(in);
        fromUserPic = ParcelUtils.readFromParcel(in);
    }

    /**
     * Decodes as UTF-8, logs under the tag "GroupMuteMessage", then copies each key that exists.
     * Missing keys leave fields null or 0.
     */
    public UserGroupMuteMessage(byte[] data) {

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        LogUtils.e("GroupMuteMessage", jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("fromUserId")) {
                this.fromUserId = jsonObject.optString("fromUserId");
            }
            if (jsonObject.has("groupId")) {
                this.groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has("time")) {
                this.time = jsonObject.optLong("time");
            }
            if (jsonObject.has("toUserId")) {
                this.toUserId = jsonObject.optString("toUserId");
            }
            if (jsonObject.has("state")) {
                this.state = jsonObject.optInt("state");
            }
            if (jsonObject.has(EXTERN)) {
                // The extern value's text is parsed again, so it may arrive as an object or as a
                // JSON-encoded string. A non-object value throws into the catch after the
                // top-level fields are set.
                JSONObject externJson = new JSONObject(jsonObject.optString(EXTERN));
                if (externJson.has("upic")) {
                    upic = externJson.optString("upic");
                }
                if (externJson.has("uname")) {
                    uname = externJson.optString("uname");
                }
                if (externJson.has("fromUserName")) {
                    fromUserName = externJson.optString("fromUserName");
                }
                if (externJson.has("fromUserPic")) {
                    fromUserPic = externJson.optString("fromUserPic");
                }
            }

        } catch (JSONException e) {
            // On a parse error the stack trace is printed, and fields assigned before the error
            // are kept.
            e.printStackTrace();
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
            // Null strings are dropped from the JSON by put, so they decode as null. time and
            // state are always written as numbers.
            jsonObj.put("fromUserId", fromUserId);
            jsonObj.put("groupId", groupId);
            jsonObj.put("time", time);
            jsonObj.put("toUserId", toUserId);
            jsonObj.put("state", state);
            JSONObject json = new JSONObject();
            json.put("upic", upic);
            json.put("uname", uname);
            json.put("fromUserName", fromUserName);
            json.put("fromUserPic", fromUserPic);
            jsonObj.put(EXTERN, json);
        } catch (JSONException e) {
            e.printStackTrace();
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
        // Write order must stay identical to the Parcel constructor's reads: fromUserId, groupId,
        // time, toUserId, state, upic, uname, fromUserName, fromUserPic.
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, time);
        ParcelUtils.writeToParcel(dest, toUserId);
        ParcelUtils.writeToParcel(dest, state);
        ParcelUtils.writeToParcel(dest, upic);
        ParcelUtils.writeToParcel(dest, uname);
        ParcelUtils.writeToParcel(dest, fromUserName);
        ParcelUtils.writeToParcel(dest, fromUserPic);
    }

    public static final Parcelable.Creator<UserGroupMuteMessage> CREATOR = new Parcelable.Creator<UserGroupMuteMessage>() {

        @Override
        public UserGroupMuteMessage createFromParcel(Parcel source) {
            return new UserGroupMuteMessage(source);
        }

        @Override
        public UserGroupMuteMessage[] newArray(int size) {
            return new UserGroupMuteMessage[size];
        }
    };


}
