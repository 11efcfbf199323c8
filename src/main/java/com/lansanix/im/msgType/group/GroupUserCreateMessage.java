/*
 * Message tagged PIE:UserGroupCreate holding userId, extern, groupId and audioId. encode writes
 * them as flat UTF-8 JSON and the byte[] constructor reads them back. writeToParcel and the Parcel
 * constructor move them in the order userId, extern, groupId, audioId, and the two must keep that
 * order in step.
 */
package com.lansanix.im.msgType.group;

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

@MessageTag(value = "PIE:UserGroupCreate", flag = 1)
public class GroupUserCreateMessage extends MessageContent {

    public String audioId;
    public String extern;
    public String groupId;
    public String userId;
    /**
     * time and messsgeId are held locally only: neither the JSON payload nor the Parcel form
     * carries them, so they are lost across encode or parceling.
     */
    public long time;
    public int messsgeId;

    /**
     * Init the object from a Parcel.
     */
    public GroupUserCreateMessage(Parcel in) {
        userId = ParcelUtils.readFromParcel(in);
        extern = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        audioId = ParcelUtils.readFromParcel(in);
    }

    public GroupUserCreateMessage() {
    }

    public GroupUserCreateMessage(byte[] data) {
        String jsonStr;
        try {
            // Decoding, parsing and all exceptions share one try, so invalid JSON leaves every
            // field null. A key absent from the payload likewise leaves its field null.
            jsonStr = new String(data, "UTF-8");
            LogUtils.e(jsonStr);

            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("userId")) {
                userId = jsonObject.optString("userId");
            }
            if (jsonObject.has("extern")) {
                // extern is kept as raw text. A nested object arrives as its JSON string, e.g.
                // {"extern":{"a":1}} sets extern to {"a":1}. encode then writes it back as a
                // quoted string rather than an object.
                extern = jsonObject.optString("extern");
            }
            if (jsonObject.has("groupId")) {
                groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has("audioId")) {
                audioId = jsonObject.optString("audioId");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        // put drops keys whose value is null, and the has() checks above turn those absent keys
        // back into null fields.
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("extern", extern);
            object.put("groupId", groupId);
            object.put("audioId", audioId);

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
     * @param dest  Parcel
     * @param flags 区分用的标识 (0 或者 PARCELABLE_WRITE_RETURN_VALUE)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, extern);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, audioId);
    }


    public static final Parcelable.Creator<GroupUserCreateMessage> CREATOR = new Parcelable.Creator<GroupUserCreateMessage>() {

        @Override
        public GroupUserCreateMessage createFromParcel(Parcel source) {
            return new GroupUserCreateMessage(source);
        }

        @Override
        public GroupUserCreateMessage[] newArray(int size) {
            return new GroupUserCreateMessage[size];
        }
    };


}
