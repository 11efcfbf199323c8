/*
 * Carries a microphone seat update for a group as message content. The byte[] constructor decodes
 * a UTF-8 JSON payload into six string fields, and encode writes them back. writeToParcel and the
 * Parcel constructor move the same six fields through ParcelUtils in a fixed order.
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
 * 更新上麦状态
 */
@MessageTag(value = "PIE:AudioMicUpdate")
public class AudioMicUpdate extends MessageContent {

    /**
     * Fields start as empty strings, so a key missing from the payload yields "" instead of null,
     * and encode writes all six keys unless a field has been set to null.
     */
    public String groupType = "";
    public String groupId = "";
    public String index = "";
    public String state = "";
    public String fromUser = "";
    public String micUserId = "";

    private static final String EXTERN = "extern";
    public AudioMicUpdate() {
    }
    /**
     * Must read in the order writeToParcel writes: groupType, groupId, index, state, fromUser,
     * micUserId.
     */
    public AudioMicUpdate(Parcel in) {
        groupType = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        index = ParcelUtils.readFromParcel(in);
        state = ParcelUtils.readFromParcel(in);
        fromUser = ParcelUtils.readFromParcel(in);
        micUserId = ParcelUtils.readFromParcel(in);

    }
    /**
     * Each field is overwritten only when its key exists; index is kept as text even if the
     * payload sends a number, since optString converts it, e.g. 3 becomes "3".
     */
    public AudioMicUpdate(byte[] data) {
        String jsonStr;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            jsonStr = null;
        }
        // Logs the raw payload text at error level on every decode.
        LogUtils.e(jsonStr);
        // A JSONException ends parsing silently, leaving any fields not yet read at their empty
        // defaults.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("groupType")) {
                groupType = jsonObject.optString("groupType");
            }
            if (jsonObject.has("groupId")) {
                groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has("index")) {
                index = jsonObject.optString("index");
            }
            if (jsonObject.has("state")) {
                state = jsonObject.optString("state");
            }
            if (jsonObject.has("fromUser")) {
                fromUser = jsonObject.optString("fromUser");
            }
            if (jsonObject.has("micUserId")) {
                micUserId = jsonObject.optString("micUserId");
            }
        } catch (JSONException e) {
        }

    }
    @Override
    public byte[] encode() {
        // Builds a flat JSON object with the six keys; a failure is only logged and the partly
        // filled object is still encoded.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupType", groupType);
            jsonObject.put("groupId", groupId);
            jsonObject.put("index", index);
            jsonObject.put("state", state);
            jsonObject.put("fromUser", fromUser);
            jsonObject.put("micUserId", micUserId);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // Returns the JSON text as UTF-8 bytes; the null below is reached only if that
            // encoding fails.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the Parcel layout that the Parcel constructor relies on.
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, index);
        ParcelUtils.writeToParcel(dest, state);
        ParcelUtils.writeToParcel(dest, fromUser);
        ParcelUtils.writeToParcel(dest, micUserId);

    }
    /**
     * Parcelable factory that rebuilds the message through the Parcel constructor.
     */
    public static final Creator<AudioMicUpdate> CREATOR = new Creator<AudioMicUpdate>() {
        @Override
        public AudioMicUpdate createFromParcel(Parcel in) {
            return new AudioMicUpdate(in);
        }
        @Override
        public AudioMicUpdate[] newArray(int size) {
            return new AudioMicUpdate[size];
        }
    };

}
