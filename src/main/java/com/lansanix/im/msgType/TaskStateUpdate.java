/*
 * Carries a task's state change as a Rong IM message content with four string fields. Between
 * devices it travels as a UTF-8 JSON object: the byte[] constructor reads what encode writes,
 * taking only the keys that are present. Inside the process it travels as four keyless Parcel
 * strings, and CREATOR rebuilds the object through the Parcel constructor.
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
 * A task of the user changed its state (the fields of the app's TaskStateBean).
 * Received content named "PIE:TaskStateUpdate" decodes into this class; flag NONE: neither
 * stored locally nor counted as unread.
 */
@MessageTag(value = "PIE:TaskStateUpdate", flag = MessageTag.NONE)
public class TaskStateUpdate extends MessageContent {

    /**
     * All four values are held as text, because optString returns strings; a JSON number such as 3
     * arrives here as "3".
     */
    public String id;
    public String schedule;
    public String state;
    public String total;

    /**
     * Every key is optional; an absent key leaves its field null.
     */
    public TaskStateUpdate(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject object = new JSONObject(jsonStr);
            // has() is checked first because optString gives an empty string for a missing key.
            // With the check, a missing key leaves its field null, and a later encode writes no
            // key for it.
            if (object.has("id")) {
                id = object.optString("id");
            }
            if (object.has("schedule")) {
                schedule = object.optString("schedule");
            }
            if (object.has("state")) {
                state = object.optString("state");
            }
            if (object.has("total")) {
                total = object.optString("total");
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
        JSONObject object = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key instead of writing null, so unset
            // fields are simply absent from the encoded JSON.
            object.put("id", id);
            object.put("schedule", schedule);
            object.put("state", state);
            object.put("total", total);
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
        // The parcel stores no keys, so these writes must stay in the same order as the reads in
        // the Parcel constructor: id, schedule, state, total.
        ParcelUtils.writeToParcel(dest, id);
        ParcelUtils.writeToParcel(dest, schedule);
        ParcelUtils.writeToParcel(dest, state);
        ParcelUtils.writeToParcel(dest, total);
    }

    public TaskStateUpdate(Parcel parcel) {
        id = ParcelUtils.readFromParcel(parcel);
        schedule = ParcelUtils.readFromParcel(parcel);
        state = ParcelUtils.readFromParcel(parcel);
        total = ParcelUtils.readFromParcel(parcel);
    }

    public static final Creator<TaskStateUpdate> CREATOR = new Creator<TaskStateUpdate>() {
        @Override
        public TaskStateUpdate createFromParcel(Parcel source) {
            return new TaskStateUpdate(source);
        }

        @Override
        public TaskStateUpdate[] newArray(int size) {
            return new TaskStateUpdate[size];
        }
    };
}
