/*
 * Carries a pet-reap notice through the Rong IM library as a JSON object with two keys, fromUserId
 * and message. The byte[] constructor decodes received content and encode builds the bytes to
 * send. writeToParcel and the Parcel constructor copy the same two strings between Android
 * components, write and read in one order, and CREATOR connects the Parcel constructor to the
 * platform.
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
 * A pet harvest was reaped.
 * Received content named "PIE:PetReap" decodes into this class; flag NONE: neither
 * stored locally nor counted as unread.
 */
@MessageTag(value = "PIE:PetReap", flag = MessageTag.NONE)
public class PetReapMessage extends MessageContent {

    public String fromUserId;
    public String message;

    /**
     * Every key is optional; an absent key leaves its field null.
     */
    public PetReapMessage(byte[] data) {
        String jsonStr = null;
        try {
            // The content bytes are decoded as UTF-8, matching encode.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject object = new JSONObject(jsonStr);
            // The has check keeps an absent key at null rather than the empty string optString
            // would return.
            if (object.has("fromUserId")) {
                fromUserId = object.optString("fromUserId");
            }
            if (object.has("message")) {
                message = object.optString("message");
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor throws here, before either field is set, so
            // malformed input leaves both null and is only logged.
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
            // org.json removes a key whose value is null, so a null message is omitted from the
            // JSON and decodes back to null.
            object.put("fromUserId", fromUserId);
            object.put("message", message);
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
        // The Parcel constructor reads fromUserId and then message, in this same order.
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, message);
    }

    public PetReapMessage(Parcel parcel) {
        fromUserId = ParcelUtils.readFromParcel(parcel);
        message = ParcelUtils.readFromParcel(parcel);
    }

    /**
     * Android uses CREATOR to recreate instances and arrays of them from a Parcel.
     */
    public static final Creator<PetReapMessage> CREATOR = new Creator<PetReapMessage>() {
        @Override
        public PetReapMessage createFromParcel(Parcel source) {
            return new PetReapMessage(source);
        }

        @Override
        public PetReapMessage[] newArray(int size) {
            return new PetReapMessage[size];
        }
    };
}
