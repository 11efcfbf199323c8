/*
 * Invitation message tagged PIE:GroupUserInviteFriend. It has a flat part (int groupType, groupId,
 * fromUserId) plus six descriptive strings under a nested extern object. encode writes both parts
 * as UTF-8 JSON. The byte[] constructor reads the flat keys when present and then, if extern is
 * non-empty, re-parses its text for the six strings. The Parcel form holds groupType as an int
 * followed by eight strings, and the Parcel constructor must read them in writeToParcel's order.
 */
package com.lansanix.im.msgType.group;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友加入聊天室的消息类型
 */
@MessageTag(value = "PIE:GroupUserInviteFriend", flag = 3)
public class GroupUserInviteMessage extends MessageContent {

    /**
     * targetId, toUid, messageId and time are not part of the JSON or Parcel forms, so neither the
     * byte[] nor the Parcel constructor restores them.
     */
    public String targetId;
    public String groupId;
    public int groupType;
    public String fromUserId;
    public String fromUserHeadPic;
    public String toUid;
    public int messageId;
    public long time;

    // extern
    private final String EXTERN = "extern";
    public String fromUserName;
    public String groupName;
    public String groupPic;
    public String groupHostId;
    public String groupHostName;

    /**
     * Init the object from a Parcel.
     */
    public GroupUserInviteMessage(Parcel in) {
        groupType = ParcelUtils.readIntFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        fromUserId = ParcelUtils.readFromParcel(in);
        fromUserHeadPic = ParcelUtils.readFromParcel(in);
        fromUserName = ParcelUtils.readFromParcel(in);
        groupName = ParcelUtils.readFromParcel(in);
        groupPic = ParcelUtils.readFromParcel(in);
        groupHostId = ParcelUtils.readFromParcel(in);
        groupHostName = ParcelUtils.readFromParcel(in);
    }

    public GroupUserInviteMessage() {
    }

    public GroupUserInviteMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);// 先转换成json 对象
            if (jsonObject.has("groupType")) {
                // optInt coerces a numeric string such as "3" to 3, while a non-numeric value
                // gives 0, the same result as a missing key.
                groupType = jsonObject.optInt("groupType");
            }
            if (jsonObject.has("groupId")) {
                groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has("fromUserId")) {
                fromUserId = jsonObject.optString("fromUserId");
            }

            // The emptiness test skips the re-parse when extern is absent or empty, since new
            // JSONObject("") would throw and end the parse.
            if (jsonObject.has(EXTERN) && !TextUtils.isEmpty(jsonObject.optString(EXTERN))) {
                JSONObject extern = new JSONObject(jsonObject.optString("extern"));
                // Unlike the flat keys, these use optString without has(), so a key missing inside
                // extern yields an empty string, not null. For example, extern {"groupName":"G"}
                // gives groupName G and an empty fromUserName.
                fromUserHeadPic = extern.optString("fromUserHeadPic");
                fromUserName = extern.optString("fromUserName");
                groupName = extern.optString("groupName");
                groupPic = extern.optString("groupPic");
                groupHostId = extern.optString("groupHostId");
                groupHostName = extern.optString("groupHostName");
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
    public byte[] encode() {

        // groupType is always written because it is an int (default 0), while put leaves out null
        // strings. A null groupName therefore encodes as no key and decodes as an empty string.
        JSONObject object = new JSONObject();
        try {

            object.put("groupType", groupType);
            object.put("groupId", groupId);
            object.put("fromUserId", fromUserId);

            JSONObject Object = new JSONObject();
            Object.put("fromUserHeadPic", fromUserHeadPic);
            Object.put("fromUserName", fromUserName);
            Object.put("groupName", groupName);
            Object.put("groupPic", groupPic);
            Object.put("groupHostId", groupHostId);
            Object.put("groupHostName", groupHostName);
            // extern is sent as a nested object, and the byte[] constructor re-parses its
            // optString text.
            object.put(EXTERN, Object);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return object.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 将消息写入 Parcel。
     *
     * @param dest Parcel
     * @param flag 区分用的标识 (0 或者 PARCELABLE_WRITE_RETURN_VALUE)
     */
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // groupType goes through the int overload and must be read back first with
        // readIntFromParcel; the eight strings follow in the order the Parcel constructor reads
        // them.
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, fromUserHeadPic);
        ParcelUtils.writeToParcel(dest, fromUserName);
        ParcelUtils.writeToParcel(dest, groupName);
        ParcelUtils.writeToParcel(dest, groupPic);
        ParcelUtils.writeToParcel(dest, groupHostId);
        ParcelUtils.writeToParcel(dest, groupHostName);

    }


    public static final Parcelable.Creator<GroupUserInviteMessage> CREATOR = new Parcelable.Creator<GroupUserInviteMessage>() {

        @Override
        public GroupUserInviteMessage createFromParcel(Parcel source) {
            return new GroupUserInviteMessage(source);
        }

        @Override
        public GroupUserInviteMessage[] newArray(int size) {
            return new GroupUserInviteMessage[size];
        }
    };

}
