/*
 * Wraps one free-form string, extern, as the Rong IM message PIE:AudioSongReady, encoded as a
 * one-key JSON object and parcelled as a single string.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag("PIE:AudioSongReady")
public class AudioSongRedayMessage extends MessageContent {

    public static final Parcelable.Creator<AudioSongRedayMessage> CREATOR = new Parcelable.Creator<AudioSongRedayMessage>() {

        @Override
        public AudioSongRedayMessage createFromParcel(Parcel parcel) {
            return new AudioSongRedayMessage(parcel);
        }

        @Override
        public AudioSongRedayMessage[] newArray(int size) {
            return new AudioSongRedayMessage[size];
        }
    };
    public String extern;

    /**
     * Reads the single slot that writeToParcel fills.
     */
    public AudioSongRedayMessage(Parcel parcel) {
        extern = ParcelUtils.readFromParcel(parcel);
    }

    /**
     * Builds an outgoing message with extern null; set extern before encode, or the key is left
     * out.
     */
    public AudioSongRedayMessage() {
    }

    public AudioSongRedayMessage(byte[] data) {

        // A decoding failure or malformed JSON is caught and printed, and a missing "extern" key
        // is skipped; in each case extern stays null.
        try {
            String jsonStr = new String(data,"UTF-8");
            LogUtils.e(jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("extern")) {
                this.extern = jsonObject.optString("extern");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }  catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // A null extern is dropped by put, so the encoded payload is then just {}.
            json.put("extern", extern);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, extern);
    }
}
