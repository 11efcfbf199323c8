/*
 * Carries a red packet notice for a live room as message content, with message, userId and
 * usercount held as strings. The byte[] constructor and encode translate these to and from UTF-8
 * JSON. The Parcel pair moves the same three values in a fixed order.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;

import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间的红包提示
 */
@MessageTag(value = "PIE:AudioRadioRedTip" , flag = 0)
public class AudioRadioRedTip extends MessageContent {
    /**
     * All three fields stay null unless the payload has their key.
     */
    public String message;
    public String userId;
    public String usercount;

    public AudioRadioRedTip() {

    }

    /**
     * Reads message, userId and usercount in the order writeToParcel writes them.
     */
    public AudioRadioRedTip(Parcel in) {
        message = ParcelUtils.readFromParcel(in);
        userId = ParcelUtils.readFromParcel(in);
        usercount = ParcelUtils.readFromParcel(in);
    }

    /**
     * Both steps catch Exception, so a null data array or an unparseable payload is swallowed and
     * leaves fields not yet read null instead of failing construction.
     */
    public AudioRadioRedTip(byte[] data) {
        String jsonStr;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (Exception e1) {
            jsonStr = null;
        }
        LogUtils.e(jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("message")) {
                message = jsonObject.optString("message");
            }
            if (jsonObject.has("userId")) {
                userId = jsonObject.optString("userId");
            }
            // usercount is read with optString, so a numeric value arrives as text, e.g. 5 becomes
            // "5".
            if (jsonObject.has("usercount")) {
                usercount = jsonObject.optString("usercount");
            }

        } catch (Exception e) {
        }
    }

    @Override
    public byte[] encode() {
        // put drops null fields from the JSON, so a decoder sees those keys as absent and leaves
        // them null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", message);
            jsonObject.put("userId", userId);
            jsonObject.put("usercount", usercount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Delegates to the base class, adding no search words of its own.
     */
    @Override
    public List<String> getSearchableWord() {
        return super.getSearchableWord();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the Parcel layout read by the Parcel constructor.
        ParcelUtils.writeToParcel(dest, message);
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, usercount);
    }


    /**
     * Parcelable factory that rebuilds the message through the Parcel constructor.
     */
    public static final Creator<AudioRadioRedTip> CREATOR = new Creator<AudioRadioRedTip>() {
        @Override
        public AudioRadioRedTip createFromParcel(Parcel in) {
            return new AudioRadioRedTip(in);
        }

        @Override
        public AudioRadioRedTip[] newArray(int size) {
            return new AudioRadioRedTip[size];
        }
    };
}
