/*
 * Carries a friend-acceptance notice under the Rong IM tag PIE:FriendAgree. The JSON payload keeps
 * the sender id and a message text at the top level. The sender's name, avatar, sex, birthday and
 * source type are nested in an "extern" object. The byte constructor unpacks that shape and encode
 * rebuilds it, while the Parcel constructor and writeToParcel carry seven fields with message
 * placed last.
 */
package com.lansanix.im.msgType;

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

@MessageTag(value = "PIE:FriendAgree", flag = 3)
public class FriendAgreeMessage extends MessageContent {

    public static final Parcelable.Creator<FriendAgreeMessage> CREATOR = new Parcelable.Creator<FriendAgreeMessage>() {
        @Override
        public FriendAgreeMessage createFromParcel(Parcel in) {
            return new FriendAgreeMessage(in);
        }

        @Override
        public FriendAgreeMessage[] newArray(int size) {
            return new FriendAgreeMessage[size];
        }
    };
    public long time;
    public String message;
    /**
     * 用户ID
     */
    public String fromUserId;
    /**
     * Key of the nested profile object, shared by decoding and encode.
     */
    private static final String EXTERN = "extern";
    /**
     * 用户昵称
     */
    public String fromUserName;

    /**
     * 用户头像
     */
    public String fromUserPic;
    /**
     * 性别
     */
    public int fromUserSex;
    /**
     * 生日
     */
    public long fromUserBirthday;
    public int resource;//来源类型

    /**
     * The read order must match writeToParcel: fromUserId, fromUserName, fromUserPic, fromUserSex,
     * fromUserBirthday, resource, and message last, even though message is a top-level JSON key.
     */
    public FriendAgreeMessage(Parcel in) {

        fromUserId = ParcelUtils.readFromParcel(in);
        fromUserName = ParcelUtils.readFromParcel(in);
        fromUserPic = ParcelUtils.readFromParcel(in);
        fromUserSex = ParcelUtils.readIntFromParcel(in);
        fromUserBirthday = ParcelUtils.readLongFromParcel(in);
        resource = ParcelUtils.readIntFromParcel(in);
        message = ParcelUtils.readFromParcel(in);
    }

    public FriendAgreeMessage() {
    }

    public FriendAgreeMessage(byte[] data) {

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        LogUtils.e(jsonStr);
        try {
            // fromUserId and message are taken from the top level before extern is examined. They
            // therefore survive a malformed extern whose JSONException ends the rest of decoding.
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("fromUserId")) {
                this.fromUserId = jsonObject.optString("fromUserId");
            }
            if (jsonObject.has("message")) {
                this.message = jsonObject.optString("message");
            }
            if (jsonObject.has(EXTERN)) {
                // The extern value's text is parsed again, so either a nested object or a string
                // holding JSON works. Its keys carry the fromUser prefix (fromUserSex,
                // fromUserBirthday), unlike the plain sex and birthday keys in FriendAddMessage.
                JSONObject extern = new JSONObject(jsonObject.optString(EXTERN));
                if (extern.has("fromUserName")) {
                    this.fromUserName = extern.optString("fromUserName");
                }
                if (extern.has("fromUserPic")) {
                    this.fromUserPic = extern.optString("fromUserPic");
                }
                if (extern.has("fromUserSex")) {
                    this.fromUserSex = extern.optInt("fromUserSex");
                }
                if (extern.has("fromUserBirthday")) {
                    this.fromUserBirthday = extern.optLong("fromUserBirthday");
                }
                if (extern.has("resource")) {
                    this.resource = extern.optInt("resource");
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
        JSONObject json = new JSONObject();
        try {
            // A null fromUserId or message is dropped from the output by put. The int and long
            // profile values are always written, so an unset fromUserSex goes out as 0.
            json.put("fromUserId", fromUserId);
            json.put("message", message);
            JSONObject extern = new JSONObject();
            extern.put("fromUserName", fromUserName);
            extern.put("fromUserPic", fromUserPic);
            extern.put("fromUserSex", fromUserSex);
            extern.put("fromUserBirthday", fromUserBirthday);
            extern.put("resource", resource);
            json.put(EXTERN, extern);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same seven-field order as the Parcel constructor; changing one without the other
     * puts every later value in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, fromUserName);
        ParcelUtils.writeToParcel(dest, fromUserPic);
        ParcelUtils.writeToParcel(dest, fromUserSex);
        ParcelUtils.writeToParcel(dest, fromUserBirthday);
        ParcelUtils.writeToParcel(dest, resource);
        ParcelUtils.writeToParcel(dest, message);
    }
}
