/*
 * Carries a group "song paused" signal through the Rong IM message layer under the tag
 * PIE:AudioSongPause. Incoming bytes are read as UTF-8 JSON into five string fields, and encode
 * writes the same five back as JSON. The Parcel constructor and writeToParcel move the same five
 * fields in one fixed order. Every field is a plain string, including the recipient list, so any
 * structure inside toUserIds is left to the caller.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.os.Parcelable;

import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag("PIE:AudioSongPause")
public class AudioSongPausetMessage extends MessageContent {

    public static final Parcelable.Creator<AudioSongPausetMessage> CREATOR = new Parcelable.Creator<AudioSongPausetMessage>() {

        @Override
        public AudioSongPausetMessage createFromParcel(Parcel parcel) {
            return new AudioSongPausetMessage(parcel);
        }

        @Override
        public AudioSongPausetMessage[] newArray(int size) {
            return new AudioSongPausetMessage[size];
        }
    };

    /**
     * 真实发送该消息的发送人
     */
    public String fromUserId;
    /**
     * 群组ID
     */
    public String groupId;
    /**
     * 群组类型
     */
    public String groupType;
    /**
     * 受该消息影响用户的列表
     */
    public String toUserIds;
    /**
     * Unlike the public fields, state is reached through getState and setState; it travels in JSON
     * under "state" and fills the last parcel slot.
     */
    private String state;

    /**
     * Reads the fields in exactly the order writeToParcel writes them (groupType, fromUserId,
     * groupId, toUserIds, state); reordering one side without the other shifts every value into
     * the wrong field.
     */
    public AudioSongPausetMessage(Parcel in) {
        groupType = ParcelUtils.readFromParcel(in);
        fromUserId = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        toUserIds = ParcelUtils.readFromParcel(in);
        state = ParcelUtils.readFromParcel(in);
    }

    public AudioSongPausetMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        LogUtils.e("GroupMuteMessage",jsonStr);
        // A key absent from the JSON leaves its field null, and a malformed payload is caught and
        // printed, leaving every field null.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("groupType")) {
                this.groupType = jsonObject.optString("groupType");
            }
            if (jsonObject.has("groupId")) {
                this.groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has("fromUserId")) {
                this.fromUserId = jsonObject.optString("fromUserId");
            }
            if (jsonObject.has("toUserIds")) {
                this.toUserIds = jsonObject.optString("toUserIds");
            }
            if (jsonObject.has("state")) {
                this.state = jsonObject.optString("state");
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
        // Android's org.json put drops a key whose value is null, so a null field is left out of
        // the output; decoding then finds no key and the field comes back null.
        JSONObject json = new JSONObject();
        try {
            json.put("groupType", groupType);
            json.put("state", state);
            json.put("fromUserId", fromUserId);
            json.put("groupId", groupId);
            json.put("toUserIds", toUserIds);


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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, toUserIds);
        ParcelUtils.writeToParcel(dest, state);

    }
}
