/*
 * Carries a push string and a message string as a message body. encode turns them into UTF-8 JSON,
 * and the byte[] constructor parses them back, skipping absent keys and swallowing parse errors.
 * The no-argument constructor lets callers set the public fields and then encode them. The Parcel
 * constructor reads the two strings in the same order that writeToParcel writes them.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "PIE:SystemNote", flag = MessageTag.NONE)
public class SystemNote extends MessageContent {

    public String push;
    public String message;


    /**
     * Starts with both fields null, to be filled in before encode is called.
     */
    public SystemNote() {
    }

    public SystemNote(byte[] data) {

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            // An invalid JSON payload is caught silently below, leaving push and message null.
            JSONObject object = new JSONObject(jsonStr);

            if (object.has("push")) {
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
            // A null value removes the key instead of writing JSON null, so an unset field stays
            // null after decoding.
            object.put("push", push);
            object.put("message", message);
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // push goes first and message second; the Parcel constructor reads them back in this same
        // order.
        ParcelUtils.writeToParcel(dest, push);
        ParcelUtils.writeToParcel(dest, message);
    }

    public SystemNote(Parcel parcel) {
        push = ParcelUtils.readFromParcel(parcel);
        message = ParcelUtils.readFromParcel(parcel);
    }

    public static final Creator<SystemNote> CREATOR = new Creator<SystemNote>() {
        @Override
        public SystemNote createFromParcel(Parcel source) {
            return new SystemNote(source);
        }

        @Override
        public SystemNote[] newArray(int size) {
            return new SystemNote[size];
        }
    };
}
