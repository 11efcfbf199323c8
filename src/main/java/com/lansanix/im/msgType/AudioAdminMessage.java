/*
 * Carries a group admin change as message content, in three forms. The byte[] constructor decodes
 * a UTF-8 JSON payload, and encode produces that payload. writeToParcel writes the fields into a
 * Parcel, and the Parcel constructor reads them back through CREATOR. Profile fields travel in a
 * nested object under the extern key, while the other six sit at the top level. The two Parcel
 * methods must keep the same field order, since the Parcel holds only positional strings.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.util.Log;

import com.lansanix.sdk.config.LogUtils;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音-管理员设置
 */
@MessageTag(value = "PIE:GroupAdmin")
public class AudioAdminMessage extends MessageContent {

    /**
     * Fields stay null unless decoding finds their key, so a payload without a key leaves that
     * field null rather than empty.
     */
    public String st;
    public String groupType;
    public String fromUserId;
    public String groupId;
    public String state;
    public String toUserId;


    /**
     * Key of the nested JSON object holding the four profile fields below; encode and the byte[]
     * constructor both use it.
     */
    public static final String EXTERN = "extern";
    public String head_pic;
    public String nick_name;
    public String fromUserName;
    public String fromUserPic;

    public AudioAdminMessage() {

    }

    /**
     * Reads strings in exactly the order writeToParcel writes them, st through fromUserPic;
     * reordering either side shifts every later value into the wrong field.
     */
    protected AudioAdminMessage(Parcel in) {
        st = in.readString();
        groupType = in.readString();
        fromUserId = in.readString();
        groupId = in.readString();
        state = in.readString();
        toUserId = in.readString();
        head_pic = in.readString();
        nick_name = in.readString();
        fromUserName = in.readString();
        fromUserPic = in.readString();
    }

    /**
     * Decodes the JSON payload; a missing key leaves its field untouched, and a JSONException
     * stops parsing silently, so fields read before the bad part keep their values.
     */
    public AudioAdminMessage(byte[] data) {
        String jsonStr;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            jsonStr = null;
        }
        // Logs the raw payload text at error level on every decode.
        LogUtils.e(jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("st")) {
                st = jsonObject.optString("st");
            }
            if (jsonObject.has("groupType")) {
                groupType = jsonObject.optString("groupType");
            }
            if (jsonObject.has("fromUserId")) {
                fromUserId = jsonObject.optString("fromUserId");
            }
            if (jsonObject.has("groupId")) {
                groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has("state")) {
                state = jsonObject.optString("state");
            }
            if (jsonObject.has("toUserId")) {
                toUserId = jsonObject.optString("toUserId");
            }
            if (jsonObject.has(EXTERN)){
                // optString returns the value's JSON text whether extern arrives as a nested
                // object, as encode writes it, or as a string holding JSON, so both forms re-parse
                // here; text that is not a JSON object throws and leaves the four profile fields
                // null.
                JSONObject jObj = new JSONObject(jsonObject.optString(EXTERN));
                if (jObj.has("head_pic")) {
                    head_pic = jObj.optString("head_pic");
                }
                if (jObj.has("nick_name")) {
                    nick_name = jObj.optString("nick_name");
                }
                if (jObj.has("fromUserName")) {
                    fromUserName = jObj.optString("fromUserName");
                }
                if (jObj.has("fromUserPic")) {
                    fromUserPic = jObj.optString("fromUserPic");
                }
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        // org.json's put removes the key when the value is null, so null fields are left out of
        // the payload; for example a message with only groupId set encodes as that key plus an
        // empty extern object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("st", st);
            jsonObject.put("groupType", groupType);
            jsonObject.put("fromUserId", fromUserId);
            jsonObject.put("groupId", groupId);
            jsonObject.put("state", state);
            jsonObject.put("toUserId", toUserId);
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("head_pic",head_pic);
            jsonobject.put("nick_name",nick_name);
            jsonobject.put("fromUserName",fromUserName);
            jsonobject.put("fromUserPic",fromUserPic);
            jsonObject.put(EXTERN,jsonobject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // The null return below is reached only if encoding the JSON text as UTF-8 fails.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(st);
        dest.writeString(groupType);
        dest.writeString(fromUserId);
        dest.writeString(groupId);
        dest.writeString(state);
        dest.writeString(toUserId);
        dest.writeString(head_pic);
        dest.writeString(nick_name);
        dest.writeString(fromUserName);
        dest.writeString(fromUserPic);
    }

    /**
     * Parcelable factory the platform uses to rebuild the message from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<AudioAdminMessage> CREATOR = new Creator<AudioAdminMessage>() {
        @Override
        public AudioAdminMessage createFromParcel(Parcel in) {
            return new AudioAdminMessage(in);
        }

        @Override
        public AudioAdminMessage[] newArray(int size) {
            return new AudioAdminMessage[size];
        }
    };
}
