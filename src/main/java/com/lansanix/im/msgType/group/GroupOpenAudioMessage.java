/*
 * Message tagged PIE:UserGroupMasterInAudio carrying six strings: groupType, fromUserId, groupId,
 * nickName, headPic and audioId. encode builds flat UTF-8 JSON plus an extern object that is
 * always empty, and the byte[] constructor reads the same keys back. writeToParcel and the Parcel
 * constructor exchange the fields by position in the order groupType, fromUserId, groupId,
 * nickName, audioId, headPic. That order differs from the JSON key order and must be kept
 * identical on both sides.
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

@MessageTag(value = "PIE:UserGroupMasterInAudio")
public class GroupOpenAudioMessage extends MessageContent {

    private static final String EXTERN = "extern";
    public String groupType;
    public String fromUserId;
    public String groupId;
    public String nickName;
    public String headPic;
    public String audioId;


    public GroupOpenAudioMessage() {
    }

    public GroupOpenAudioMessage(Parcel in) {

        groupType = ParcelUtils.readFromParcel(in);
        fromUserId = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        nickName = ParcelUtils.readFromParcel(in);
        audioId = ParcelUtils.readFromParcel(in);
        headPic = ParcelUtils.readFromParcel(in);

    }

    public GroupOpenAudioMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        LogUtils.e(jsonStr);
        // Keys are copied only when present, so missing ones leave their fields null. One try
        // wraps everything, and an extern that fails to parse throws only after all six fields
        // have been read, so they keep their values.
        try {
            final JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("fromUserId")) {
                fromUserId = jsonObject.optString("fromUserId");
            }

            if (jsonObject.has("groupId")) {
                groupId = jsonObject.optString("groupId");
            }

            if (jsonObject.has("audioId")) {
                audioId = jsonObject.optString("audioId");
            }

            if (jsonObject.has("nickName")) {
                nickName = jsonObject.optString("nickName");
            }
            if (jsonObject.has("groupType")) {
                groupType = jsonObject.optString("groupType");
            }
            if (jsonObject.has("headPic")) {
                headPic = jsonObject.optString("headPic");
            }
            if (jsonObject.has(EXTERN)) {
                // parsed but not used
                new JSONObject(jsonObject.optString(EXTERN));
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

        // Null fields are left out because put removes the key for a null value, so a message with
        // only groupId set encodes as {"groupId":"g","extern":{}}.
        JSONObject object = new JSONObject();
        try {

            object.put("groupType", groupType);
            object.put("fromUserId", fromUserId);
            object.put("groupId", groupId);
            object.put("nickName", nickName);
            object.put("headPic", headPic);
            object.put("audioId", audioId);

            JSONObject jsonObj = new JSONObject();
            object.put(EXTERN, jsonObj);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // UTF-8 is always supported by the platform, so the null return is not reached in
            // practice.
            return object.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping two writes here without swapping the matching reads in the Parcel constructor
        // would silently move one value into another field, e.g. headPic's value into audioId,
        // since both are plain strings.
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, nickName);
        ParcelUtils.writeToParcel(dest, audioId);
        ParcelUtils.writeToParcel(dest, headPic);
    }

    public static final Parcelable.Creator<GroupOpenAudioMessage> CREATOR = new Parcelable.Creator<GroupOpenAudioMessage>() {

        @Override
        public GroupOpenAudioMessage createFromParcel(Parcel source) {
            return new GroupOpenAudioMessage(source);
        }

        @Override
        public GroupOpenAudioMessage[] newArray(int size) {
            return new GroupOpenAudioMessage[size];
        }
    };

}
