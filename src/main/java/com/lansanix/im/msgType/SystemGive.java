/*
 * Holds six text fields as a message body that is exchanged both as UTF-8 JSON and as an Android
 * Parcel. With the no-argument constructor, callers can assign the public fields directly and then
 * call encode to serialize them. The byte[] constructor reads them back and copies only the keys
 * that exist. writeToParcel and the Parcel constructor list the fields in the same order, so any
 * added field must go at the same position in both.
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

@MessageTag(value = "PIE:SystemGive", flag = MessageTag.NONE)
public class SystemGive extends MessageContent {

    public String special;
    public String number;
    public String type;
    public String taskId;
    public String push;
    public String message;


    /**
     * Leaves every field null, for callers that set the public fields themselves before encoding.
     */
    public SystemGive() {
    }

    public SystemGive(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            // Parsing either fails here, leaving all six fields null, or succeeds; after that
            // neither has nor optString throws, so the object is never left half filled.
            JSONObject object = new JSONObject(jsonStr);

            if (object.has("special")) {
                special = object.optString("special");
            }
            if (object.has("number")) {
                // number is kept as text; a numeric JSON value such as 5 becomes the string "5"
                // through optString.
                number = object.optString("number");
            }
            if (object.has("type")) {
                type = object.optString("type");
            }
            if (object.has("taskId")) {
                taskId = object.optString("taskId");
            }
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
            // A null field is dropped rather than written as JSON null, so the decoder's has
            // checks skip it and the field stays null after a round trip.
            object.put("special", special);
            object.put("number", number);
            object.put("type", type);
            object.put("taskId", taskId);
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
        // Fields are written in declaration order, and the Parcel constructor below must read them
        // in exactly this order.
        ParcelUtils.writeToParcel(dest, special);
        ParcelUtils.writeToParcel(dest, number);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, taskId);
        ParcelUtils.writeToParcel(dest, push);
        ParcelUtils.writeToParcel(dest, message);
    }

    public SystemGive(Parcel parcel) {
        special = ParcelUtils.readFromParcel(parcel);
        number = ParcelUtils.readFromParcel(parcel);
        type = ParcelUtils.readFromParcel(parcel);
        taskId = ParcelUtils.readFromParcel(parcel);
        push = ParcelUtils.readFromParcel(parcel);
        message = ParcelUtils.readFromParcel(parcel);
    }

    public static final Creator<SystemGive> CREATOR = new Creator<SystemGive>() {
        @Override
        public SystemGive createFromParcel(Parcel source) {
            return new SystemGive(source);
        }

        @Override
        public SystemGive[] newArray(int size) {
            return new SystemGive[size];
        }
    };
}
