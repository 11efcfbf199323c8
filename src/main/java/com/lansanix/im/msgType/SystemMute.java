/*
 * Represents a mute notice with three text fields, scene, mute and expire, each stored as the
 * string it arrived as. The byte[] constructor parses UTF-8 JSON and copies only the keys present,
 * and encode builds the same object back. The Parcel constructor reads scene, mute and expire in
 * the same order that writeToParcel writes them. Because there is no no-argument constructor, an
 * instance comes from bytes or from a Parcel.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "PIE:SystemMute", flag = MessageTag.NONE)
public class SystemMute extends MessageContent {

    public String scene;
    public String mute;
    /**
     * Kept as text; a number sent under expire becomes its string form, so 3600 becomes "3600".
     */
    public String expire;

    public SystemMute(byte[] data) {

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            // A parse failure prints a stack trace and leaves all three fields null instead of
            // failing construction.
            JSONObject object = new JSONObject(jsonStr);

            if (object.has("scene")) {
                scene = object.optString("scene");
            }
            if (object.has("mute")) {
                mute = object.optString("mute");
            }
            if (object.has("expire")) {
                expire = object.optString("expire");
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
            // Null fields are removed by put rather than stored, so they are missing from the
            // encoded JSON and decode back as null.
            object.put("scene", scene);
            object.put("mute", mute);
            object.put("expire", expire);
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
        // This write order must match the read order in the Parcel constructor; changing one
        // without the other would mix up the fields.
        ParcelUtils.writeToParcel(dest, scene);
        ParcelUtils.writeToParcel(dest, mute);
        ParcelUtils.writeToParcel(dest, expire);
    }

    public SystemMute(Parcel parcel) {
        scene = ParcelUtils.readFromParcel(parcel);
        mute = ParcelUtils.readFromParcel(parcel);
        expire = ParcelUtils.readFromParcel(parcel);
    }

    public static final Creator<SystemMute> CREATOR = new Creator<SystemMute>() {
        @Override
        public SystemMute createFromParcel(Parcel source) {
            return new SystemMute(source);
        }

        @Override
        public SystemMute[] newArray(int size) {
            return new SystemMute[size];
        }
    };
}
