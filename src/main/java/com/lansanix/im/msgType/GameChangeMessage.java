/*
 * Carries a single sender id as IM message content. encode pairs with the byte[] constructor to
 * turn it into and out of a one-key UTF-8 JSON object. writeToParcel pairs with the Parcel
 * constructor, reached through CREATOR, to copy it as one string.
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

@MessageTag(value = "PIE:GameChange")
public class GameChangeMessage extends MessageContent {
    public String fromUserId;

    public GameChangeMessage() {
    }
    /**
     * Reads fromUserId only if the key exists; when it is missing or the JSON is malformed, the
     * field stays null.
     */
    public GameChangeMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if(jsonObj.has("fromUserId")) {
                fromUserId = jsonObj.optString("fromUserId");
            }
        } catch (JSONException e) {
        }
    }
    protected GameChangeMessage(Parcel in) {
        fromUserId = ParcelUtils.readFromParcel(in);
    }
    public static final Creator<GameChangeMessage> CREATOR = new Creator<GameChangeMessage>() {
        @Override
        public GameChangeMessage createFromParcel(Parcel source) {
            return new GameChangeMessage(source);
        }

        @Override
        public GameChangeMessage[] newArray(int size) {
            return new GameChangeMessage[size];
        }
    };

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null fromUserId drops the key, producing {}, which decodes back to a null field.
            jsonObj.put("fromUserId", fromUserId);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
             e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, fromUserId);
    }
}
