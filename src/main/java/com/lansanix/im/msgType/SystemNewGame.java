/*
 * Describes a game announcement with four text fields: push, message, gameId and gameName. encode
 * turns these into a UTF-8 JSON object, and the byte[] constructor reads them back. That
 * constructor copies only the keys present and silently ignores a malformed payload, leaving the
 * fields null. For Parcel transport, writeToParcel writes the four strings in declaration order,
 * and the Parcel constructor reads them in the same order. There is no no-argument constructor, so
 * instances come from bytes or from a Parcel.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "PIE:SystemNewGame", flag = MessageTag.NONE)
public class SystemNewGame extends MessageContent{

    public String push;
    public String message;
    /**
     * Stored as a string; a numeric id such as 42 in the JSON is read by optString as "42".
     */
    public String gameId;
    public String gameName;

    public SystemNewGame(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            // If the text is not a valid JSON object, the exception is swallowed and all four
            // fields stay null.
            JSONObject object = new JSONObject(jsonStr);

            if (object.has("push")) {
                push = object.optString("push");
            }
            if (object.has("message")) {
                message = object.optString("message");
            }
            if (object.has("gameId")) {
                gameId = object.optString("gameId");
            }
            if (object.has("gameName")) {
                gameName = object.optString("gameName");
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
            // A null field is omitted from the output because put removes the key for a null
            // value.
            object.put("push", push);
            object.put("message", message);
            object.put("gameId", gameId);
            object.put("gameName", gameName);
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
        // Four strings are written in declaration order, which the Parcel constructor must follow.
        ParcelUtils.writeToParcel(dest, push);
        ParcelUtils.writeToParcel(dest, message);
        ParcelUtils.writeToParcel(dest, gameId);
        ParcelUtils.writeToParcel(dest, gameName);

    }

    public SystemNewGame(Parcel parcel) {
        push = ParcelUtils.readFromParcel(parcel);
        message = ParcelUtils.readFromParcel(parcel);
        gameId = ParcelUtils.readFromParcel(parcel);
        gameName = ParcelUtils.readFromParcel(parcel);
    }

    public static final Creator<SystemNewGame> CREATOR = new Creator<SystemNewGame>() {
        @Override
        public SystemNewGame createFromParcel(Parcel source) {
            return new SystemNewGame(source);
        }

        @Override
        public SystemNewGame[] newArray(int size) {
            return new SystemNewGame[size];
        }
    };
}
