/*
 * Carries a group room type change as message content, holding a single groupType string. The
 * byte[] constructor and encode convert it to and from UTF-8 JSON, and writeToParcel and the
 * Parcel constructor move it through a Parcel.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.util.Log;

import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音房间类型修改
 */
@MessageTag(value = "PIE:GroupHostUpdate")
public class AudioRoomUpTypeMessage extends MessageContent {
   /**
    * Null until decoding finds the key; optString keeps a numeric value as text, e.g. 2 becomes
    * "2".
    */
   public String groupType;

    public AudioRoomUpTypeMessage() {
    }

    public AudioRoomUpTypeMessage(Parcel in) {
        groupType=ParcelUtils.readFromParcel(in);
    }

    /**
     * Decoding, logging and parsing share one try, so an encoding or JSON error is printed and
     * leaves groupType null.
     */
    public AudioRoomUpTypeMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
            LogUtils.e(jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("groupType")) {
                groupType = jsonObject.optString("groupType");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            // A null groupType removes the key, so encode then produces an empty JSON object.
            jsonObject.put("groupType", groupType);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only Parcel value, read back by the Parcel constructor.
        ParcelUtils.writeToParcel(dest, groupType);
    }
    /**
     * Parcelable factory that rebuilds the message through the Parcel constructor.
     */
    public static final Creator<AudioRoomUpTypeMessage> CREATOR = new Creator<AudioRoomUpTypeMessage>() {
        @Override
        public AudioRoomUpTypeMessage createFromParcel(Parcel in) {
            return new AudioRoomUpTypeMessage(in);
        }

        @Override
        public AudioRoomUpTypeMessage[] newArray(int size) {
            return new AudioRoomUpTypeMessage[size];
        }
    };
}
