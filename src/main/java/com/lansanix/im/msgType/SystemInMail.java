/*
 * Models a message body with two integer codes, six text fields and a long st. encode and the
 * byte[] constructor convert it to and from UTF-8 JSON, and writeToParcel and the Parcel
 * constructor flatten and rebuild it as a Parcel. When their JSON keys are absent, numeric fields
 * stay 0 and strings stay null. Each Parcel read uses the ParcelUtils helper that matches the
 * written type, in the same sequence: readIntFromParcel for the ints, readFromParcel for the
 * strings and readLongFromParcel for st. Field order and types must therefore change together in
 * both places.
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

@MessageTag(value = "PIE:SystemInMail", flag = MessageTag.NONE)
public class SystemInMail extends MessageContent {

    public int inMailType;
    public int showtype;
    public String title;
    public String param;
    public String paramuri;
    public String img;
    public String imguri;
    public String pushId;
    /**
     * Held as a long, so a value such as 10000000000, which would not fit in an int, is kept
     * intact by optLong.
     */
    public long st;

    /**
     * Creates an empty instance with zeros and nulls, for callers that fill the public fields
     * before encoding.
     */
    public SystemInMail() {
    }

    public SystemInMail(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            // A parse failure falls into the empty catch and leaves every field at its default.
            JSONObject object = new JSONObject(jsonStr);

            if (object.has("inMailType")) {
                // optInt truncates fractional numbers toward zero, so 2.9 becomes 2, and a
                // non-numeric string becomes 0.
                inMailType = object.optInt("inMailType");
            }
            if (object.has("showtype")) {
                showtype = object.optInt("showtype");
            }
            if (object.has("title")) {
                title = object.optString("title");
            }
            if (object.has("param")) {
                param = object.optString("param");
            }
            if (object.has("paramuri")) {
                paramuri = object.optString("paramuri");
            }
            if (object.has("img")) {
                img = object.optString("img");
            }
            if (object.has("imguri")) {
                imguri = object.optString("imguri");
            }
            if (object.has("pushId")) {
                pushId = object.optString("pushId");
            }
            if (object.has("st")) {
                st = object.optLong("st");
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
            // The int and long fields are written even when they are 0, whereas null strings are
            // dropped from the JSON.
            object.put("inMailType", inMailType);
            object.put("showtype", showtype);
            object.put("title", title);
            object.put("param", param);
            object.put("paramuri", paramuri);
            object.put("img", img);
            object.put("imguri", imguri);
            object.put("pushId", pushId);
            object.put("st", st);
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
        // The two int fields come first, so the Parcel constructor must use readIntFromParcel at
        // exactly these two positions.
        ParcelUtils.writeToParcel(dest, inMailType);
        ParcelUtils.writeToParcel(dest, showtype);
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, param);
        ParcelUtils.writeToParcel(dest, paramuri);
        ParcelUtils.writeToParcel(dest, img);
        ParcelUtils.writeToParcel(dest, imguri);
        ParcelUtils.writeToParcel(dest, pushId);
        ParcelUtils.writeToParcel(dest, st);
    }

    public SystemInMail(Parcel parcel) {
        inMailType = ParcelUtils.readIntFromParcel(parcel);
        showtype = ParcelUtils.readIntFromParcel(parcel);
        title = ParcelUtils.readFromParcel(parcel);
        param = ParcelUtils.readFromParcel(parcel);
        paramuri = ParcelUtils.readFromParcel(parcel);
        img = ParcelUtils.readFromParcel(parcel);
        imguri = ParcelUtils.readFromParcel(parcel);
        pushId = ParcelUtils.readFromParcel(parcel);
        // st must be the last read and must use the long reader, matching the long that
        // writeToParcel writes last.
        st = ParcelUtils.readLongFromParcel(parcel);
    }

    public static final Creator<SystemInMail> CREATOR = new Creator<SystemInMail>() {
        @Override
        public SystemInMail createFromParcel(Parcel source) {
            return new SystemInMail(source);
        }

        @Override
        public SystemInMail[] newArray(int size) {
            return new SystemInMail[size];
        }
    };
}
