/*
 * Carries a KTV song-request notice through the Rong IM library as a JSON object with the keys
 * groupType, groupId and fromUserId. The byte[] constructor decodes received content and encode
 * produces the bytes to send. writeToParcel, the Parcel constructor and CREATOR copy the same
 * three fields between Android components, so the write and read sides must keep one field order.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A song was requested in a KTV room.
 * Received content named "PIE:AudioSongApply" decodes into this class; flag NONE: neither
 * stored locally nor counted as unread.
 */
@MessageTag(value = "PIE:AudioSongApply", flag = MessageTag.NONE)
public class HaveSongApplyMessage extends MessageContent {

    public String groupType;
    public String groupId;
    public String fromUserId;

    /**
     * Every key is optional; an absent key leaves its field null.
     */
    public HaveSongApplyMessage(byte[] data) {
        String jsonStr = null;
        try {
            // The received bytes are read as UTF-8, the same charset encode writes with.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject object = new JSONObject(jsonStr);
            // The has check keeps an absent key at null, whereas optString alone returns an empty
            // string for it; a non-string value such as 5 still arrives as "5".
            if (object.has("groupType")) {
                groupType = object.optString("groupType");
            }
            if (object.has("groupId")) {
                groupId = object.optString("groupId");
            }
            if (object.has("fromUserId")) {
                fromUserId = object.optString("fromUserId");
            }
        } catch (JSONException e) {
            // Malformed JSON fails in the JSONObject constructor before any field is set, so all
            // three stay null and the error is only logged.
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            // org.json removes a key whose value is null, so a null groupId is left out of the
            // output and decodes back to null.
            object.put("groupType", groupType);
            object.put("groupId", groupId);
            object.put("fromUserId", fromUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            return object.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in exactly this order: groupType, groupId,
        // fromUserId.
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, fromUserId);
    }

    public HaveSongApplyMessage(Parcel parcel) {
        groupType = ParcelUtils.readFromParcel(parcel);
        groupId = ParcelUtils.readFromParcel(parcel);
        fromUserId = ParcelUtils.readFromParcel(parcel);
    }

    /**
     * Android calls CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<HaveSongApplyMessage> CREATOR = new Creator<HaveSongApplyMessage>() {
        @Override
        public HaveSongApplyMessage createFromParcel(Parcel source) {
            return new HaveSongApplyMessage(source);
        }

        @Override
        public HaveSongApplyMessage[] newArray(int size) {
            return new HaveSongApplyMessage[size];
        }
    };
}
