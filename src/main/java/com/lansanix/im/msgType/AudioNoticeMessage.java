/*
 * Carries a group notice change as message content. The byte[] constructor fills userId, groupId,
 * notice and times from a UTF-8 JSON payload, and encode writes them back. The Parcel pair moves
 * the same four values through ParcelUtils in matching order.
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

/**
 * 语音修改公告
 */
@MessageTag(value = "PIE:AudioNoticeChange")
public class AudioNoticeMessage extends MessageContent {
    /**
     * Numeric fields default to 0 and strings to "", so absent keys leave those defaults.
     */
    public int userId = 0;
    public String groupId = "";
    public String notice = "";
    public long times = 0;

    public AudioNoticeMessage() {
    }

    /**
     * Reads int, string, string, long in the order writeToParcel writes them; the typed reads must
     * match the typed writes or the Parcel is misread.
     */
    protected AudioNoticeMessage(Parcel in) {

        userId = ParcelUtils.readIntFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        notice = ParcelUtils.readFromParcel(in);
        times = ParcelUtils.readLongFromParcel(in);

    }

    public AudioNoticeMessage(byte[] data) {
        String jsonStr;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            jsonStr = null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("userId")) {
                // optInt coerces a numeric string, so "42" gives 42, while a value that is not a
                // number yields 0.
                userId = jsonObject.optInt("userId");
            }
            if (jsonObject.has("groupId")) {
                groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has("notice")) {
                notice = jsonObject.optString("notice");
            }
            if (jsonObject.has("times")) {
                // optLong coerces the same way into a long, with 0 for values that are not
                // numbers.
                times = jsonObject.optLong("times");
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        // userId and times are written as JSON numbers, so the optInt and optLong reads in the
        // byte[] constructor get them back unchanged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("groupId", groupId);
            jsonObject.put("notice", notice);
            jsonObject.put("times", times);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when encoding the JSON text as UTF-8 fails.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, notice);
        ParcelUtils.writeToParcel(dest, times);
    }


    /**
     * Parcelable factory that rebuilds the message through the Parcel constructor.
     */
    public static final Creator<AudioNoticeMessage> CREATOR = new Creator<AudioNoticeMessage>() {
        @Override
        public AudioNoticeMessage createFromParcel(Parcel in) {
            return new AudioNoticeMessage(in);
        }

        @Override
        public AudioNoticeMessage[] newArray(int size) {
            return new AudioNoticeMessage[size];
        }
    };
}
