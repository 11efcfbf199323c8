/*
 * Holds an integer feedback code and a message string as a message body. encode serializes them to
 * UTF-8 JSON, and the byte[] constructor reads them back, skipping absent keys and swallowing
 * parse errors. feedback is private with only a getter, so decoding and Parcel reading are the
 * only ways it is set. writeToParcel writes the int and then the string, and the Parcel
 * constructor reads them in that order with the matching typed helpers.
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

@MessageTag(value = "PIE:SystemNotify", flag = MessageTag.NONE)
public class SystemNotify extends MessageContent {

    /**
     * Defaults to 0 and is exposed only through getFeedback.
     */
    private int feedback;
    public String message;


    public SystemNotify() {
    }

    public SystemNotify(byte[] data) {

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject object = new JSONObject(jsonStr);

            if (object.has("feedback")) {
                // optInt coerces the value, so "3" gives 3, 3.7 gives 3 and non-numeric text gives
                // 0.
                feedback = object.optInt("feedback");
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
            // feedback is written even when it is 0, while a null message is dropped from the
            // JSON.
            object.put("feedback", feedback);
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

    public int getFeedback() {
        return feedback;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int goes first and is read back with readIntFromParcel; reordering these writes
        // would break the Parcel constructor.
        ParcelUtils.writeToParcel(dest, feedback);
        ParcelUtils.writeToParcel(dest, message);
    }

    public SystemNotify(Parcel parcel) {
        feedback = ParcelUtils.readIntFromParcel(parcel);
        message = ParcelUtils.readFromParcel(parcel);
    }

    public static final Creator<SystemNotify> CREATOR = new Creator<SystemNotify>() {
        @Override
        public SystemNotify createFromParcel(Parcel source) {
            return new SystemNotify(source);
        }

        @Override
        public SystemNotify[] newArray(int size) {
            return new SystemNotify[size];
        }
    };
}
