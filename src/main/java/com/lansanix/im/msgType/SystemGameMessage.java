/*
 * Wraps two text fields, push and message, as a message body that travels as a UTF-8 JSON object
 * and can be flattened into an Android Parcel. Decoding from bytes copies only the keys that are
 * present and leaves absent ones null. It swallows parse errors, so a malformed payload still
 * produces an object, with both fields null. The Parcel constructor reads the fields in the same
 * order that writeToParcel writes them: push, then message.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "PIE:SystemGame", flag = MessageTag.NONE)
public class SystemGameMessage extends MessageContent {

    public String push;
    public String message;

    public SystemGameMessage(byte[] data) {
        String jsonStr = null;
        try {
            // The catch below cannot fire, because every Java platform must support UTF-8.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject object = new JSONObject(jsonStr);

            if (object.has("push")) {
                // A JSON null value comes back from optString as the four-letter text "null", not
                // as a Java null.
                push = object.optString("push");
            }
            if (object.has("message")) {
                message = object.optString("message");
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
        JSONObject object = new JSONObject();
        try {
            // Putting a null String removes the key, so an unset field is left out of the output
            // and decodes back to null.
            object.put("push", push);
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
        // Order matters here: swapping these two writes without changing the Parcel constructor
        // would load each value into the other field.
        ParcelUtils.writeToParcel(dest, push);
        ParcelUtils.writeToParcel(dest, message);
    }

    public SystemGameMessage(Parcel parcel) {
        push = ParcelUtils.readFromParcel(parcel);
        message = ParcelUtils.readFromParcel(parcel);
    }

    public static final Creator<SystemGameMessage> CREATOR = new Creator<SystemGameMessage>() {
        @Override
        public SystemGameMessage createFromParcel(Parcel source) {
            return new SystemGameMessage(source);
        }

        @Override
        public SystemGameMessage[] newArray(int size) {
            return new SystemGameMessage[size];
        }
    };
}
