/*
 * Represents a group invitation sent through the IM library, flagged to be persisted and counted
 * like an ordinary chat message. The byte[] constructor decodes a UTF-8 JSON payload: groupType,
 * fromUserId and groupId sit at the top level, and the inviter's head picture, name and the
 * password are nested under an "extern" object. encode() writes that same shape. The Parcel
 * constructor and writeToParcel move seven fields, messageId among them, in one shared order. The
 * no-argument constructor leaves every field at null or 0 for assignment.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "PIE:GroupInvite", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GroupInviteMessage extends MessageContent {
    public int groupType;
    public String fromUserId;
    public String groupId;
    /**
     * Not part of the JSON payload; this value travels only through the parcel.
     */
    public int messageId;
    public String password;
    public long time;
    public String fromUserHeadPic;
    public String fromUserName;
    /**
     * Key of the nested object that holds the inviter details and password; encode() and the
     * decoding constructor both use it.
     */
    private static final String EXTERN = "extern";

    public GroupInviteMessage() {

    }

    public GroupInviteMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Top-level keys are copied only when present. Absent ones leave groupType at 0 and
            // the strings at null.
            if (jsonObject.has("groupType")) {
                groupType = jsonObject.optInt("groupType");
            }
            if (jsonObject.has("fromUserId")) {
                fromUserId = jsonObject.optString("fromUserId");
            }
            if (jsonObject.has("groupId")) {
                groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has("extern")) {
                // optString returns the value's JSON text whether "extern" arrives as an object or
                // as a JSON-encoded string, so re-parsing handles both forms. If the value is not
                // a JSON object, the JSONException is swallowed. The three nested fields then stay
                // null, and the top-level fields already read are kept.
                JSONObject extern = new JSONObject(jsonObject.optString(EXTERN));
                if (extern.has("fromUserHeadPic")) {
                    fromUserHeadPic = extern.optString("fromUserHeadPic");
                }
                if (extern.has("fromUserName")) {
                    fromUserName = extern.optString("fromUserName");
                }
                if (extern.has("password")) {
                    password = extern.optString("password");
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
            jsonObj.put("groupType", groupType);
            jsonObj.put("fromUserId", fromUserId);
            jsonObj.put("groupId", groupId);
            // Inviter details are nested as a real object under EXTERN, the shape the decoding
            // constructor unpacks. put drops null values, so a missing name, picture or password
            // is left out rather than written as null.
            JSONObject extra = new JSONObject();
            extra.put("fromUserHeadPic", fromUserHeadPic);
            extra.put("fromUserName", fromUserName);
            extra.put("password", password);
            jsonObj.put(EXTERN, extra);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 is reported unsupported; the caller receives null.
        return null;
    }

    /**
     * The read order must mirror writeToParcel field for field, including messageId between
     * fromUserName and password.
     */
    public GroupInviteMessage(Parcel in) {
        groupType = ParcelUtils.readIntFromParcel(in);
        fromUserId = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        fromUserHeadPic = ParcelUtils.readFromParcel(in);
        fromUserName = ParcelUtils.readFromParcel(in);
        messageId = ParcelUtils.readIntFromParcel(in);
        password = ParcelUtils.readFromParcel(in);
    }

    public static final Parcelable.Creator<GroupInviteMessage> CREATOR = new Parcelable.Creator<GroupInviteMessage>() {
        @Override
        public GroupInviteMessage createFromParcel(Parcel source) {
            return new GroupInviteMessage(source);
        }

        @Override
        public GroupInviteMessage[] newArray(int size) {
            return new GroupInviteMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, fromUserHeadPic);
        ParcelUtils.writeToParcel(dest, fromUserName);
        ParcelUtils.writeToParcel(dest, messageId);
        ParcelUtils.writeToParcel(dest, password);
    }
}
