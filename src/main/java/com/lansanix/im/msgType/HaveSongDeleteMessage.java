/*
 * Carries a notice that a song left a KTV room's queue, sent through the Rong IM library as a JSON
 * object with groupType, groupId and fromUserId. Received bytes go through the byte[] constructor
 * and outgoing ones come from encode. For passing between Android components, writeToParcel and
 * the Parcel constructor write and read the same three strings in the same order, and CREATOR ties
 * the Parcel constructor to the platform.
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
 * A song was removed from a KTV room's queue.
 * Received content named "PIE:AudioSongDelete" decodes into this class; flag NONE: neither
 * stored locally nor counted as unread.
 */
@MessageTag(value = "PIE:AudioSongDelete", flag = MessageTag.NONE)
public class HaveSongDeleteMessage extends MessageContent {

    public String groupType;
    public String groupId;
    public String fromUserId;

    /**
     * Every key is optional; an absent key leaves its field null.
     */
    public HaveSongDeleteMessage(byte[] data) {
        String jsonStr = null;
        try {
            // Decoding uses UTF-8, matching the charset in encode.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject object = new JSONObject(jsonStr);
            // Checking has first leaves a missing key as null; optString by itself would give an
            // empty string, and turns a number such as 7 into "7".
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
            // A JSONException can only come from parsing the whole text, before any field is
            // assigned, so the message ends up with all fields null.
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
            // Putting a null value removes the key in org.json, so null fields are simply absent
            // from the JSON and read back as null.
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
        // Order must match the Parcel constructor: groupType, groupId, fromUserId.
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, fromUserId);
    }

    public HaveSongDeleteMessage(Parcel parcel) {
        groupType = ParcelUtils.readFromParcel(parcel);
        groupId = ParcelUtils.readFromParcel(parcel);
        fromUserId = ParcelUtils.readFromParcel(parcel);
    }

    /**
     * Android uses this factory to recreate instances and arrays from a Parcel.
     */
    public static final Creator<HaveSongDeleteMessage> CREATOR = new Creator<HaveSongDeleteMessage>() {
        @Override
        public HaveSongDeleteMessage createFromParcel(Parcel source) {
            return new HaveSongDeleteMessage(source);
        }

        @Override
        public HaveSongDeleteMessage[] newArray(int size) {
            return new HaveSongDeleteMessage[size];
        }
    };
}
