/*
 * Carries a push string and a message string as a message body, serialized to UTF-8 JSON by encode
 * and parsed back by the byte[] constructor. Keys missing from the payload leave their fields
 * null, and a parse error is swallowed, leaving both fields null. For Parcel transport,
 * writeToParcel and the Parcel constructor handle the two strings in the same order, which must
 * stay matched.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "PIE:SystemGroup",flag = MessageTag.NONE)
public class SystemGroupMessage extends MessageContent {

    public String push;
    public String message;

    public SystemGroupMessage(byte[] data) {
        String jsonStr = null;
        try {
            // Unreachable catch: UTF-8 support is required on every Java platform.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject object = new JSONObject(jsonStr);

            if (object.has("push")) {
                push = object.optString("push");
            }
            if (object.has("message")) {
                // optString turns a JSON null into the text "null" and any number into its string
                // form, for example 7 into "7".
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
            // put with a null value removes the key, so unset fields are simply absent from the
            // encoded JSON.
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
        // The Parcel constructor reads push first and message second, matching this order.
        ParcelUtils.writeToParcel(dest, push);
        ParcelUtils.writeToParcel(dest, message);
    }

    public SystemGroupMessage(Parcel parcel) {
        push = ParcelUtils.readFromParcel(parcel);
        message = ParcelUtils.readFromParcel(parcel);
    }

    public static final Creator<SystemGroupMessage> CREATOR = new Creator<SystemGroupMessage>() {
        @Override
        public SystemGroupMessage createFromParcel(Parcel source) {
            return new SystemGroupMessage(source);
        }

        @Override
        public SystemGroupMessage[] newArray(int size) {
            return new SystemGroupMessage[size];
        }
    };
}
