/*
 * Carries one integer count as an instant-messaging message body. For transport it becomes a UTF-8
 * JSON object such as {"listSize":12}, and it can also be flattened into an Android Parcel. The
 * byte[] constructor undoes encode, and the Parcel constructor undoes writeToParcel, so each pair
 * must agree on key names or on field order and type.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "PIE:SongListUpdateTip", flag = MessageTag.NONE)
public class SongListUpdateTip extends MessageContent {

    /**
     * Stays 0 when a decoded payload lacks the listSize key or fails to parse.
     */
    public int listSize;

    public SongListUpdateTip(int listSize) {
        this.listSize = listSize;
    }

    public SongListUpdateTip(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject object = new JSONObject(jsonStr);
            if (object.has("listSize")) {
                // optInt coerces numeric strings, so {"listSize":"12"} yields 12, while a
                // non-numeric value such as "abc" yields 0.
                listSize = object.optInt("listSize");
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
            object.put("listSize", listSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // getBytes can only fail if UTF-8 is unsupported, and every Java platform must support
            // it, so the null return below is not reached.
            return object.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the single int that the Parcel constructor reads back with readIntFromParcel, so
        // the types on both sides must stay the same.
        ParcelUtils.writeToParcel(dest, listSize);
    }

    public SongListUpdateTip(Parcel parcel) {
        listSize = ParcelUtils.readIntFromParcel(parcel);
    }

    public static final Creator<SongListUpdateTip> CREATOR = new Creator<SongListUpdateTip>() {
        @Override
        public SongListUpdateTip createFromParcel(Parcel source) {
            return new SongListUpdateTip(source);
        }

        @Override
        public SongListUpdateTip[] newArray(int size) {
            return new SongListUpdateTip[size];
        }
    };
}
