/*
 * Carries a game-agree notice as IM message content with seven string fields. encode and the
 * byte[] constructor convert it to and from UTF-8 JSON for sending. writeToParcel and the Parcel
 * constructor, reached through CREATOR, copy it across Android process boundaries. The two JSON
 * paths share key names and the two Parcel paths share a fixed field order, so a field added to
 * one side of either pair must be added to the other in the same place. The four-argument
 * constructor fills only the room type, sender and room fields; againId, statu and gameid are set
 * through the public fields.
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

@MessageTag(value = "PIE:GameAgree")
public class GameAgreeMessage extends MessageContent {
    public String groupType;
    public String fromUserId;
    public String groupId; //标识是哪个房间
    public String againId;
    public String statu;
    public String gameid;
    public String fromUserName;

    public GameAgreeMessage(String Type, String fromUserId, String fromUserName, String groupId) {
        this.groupType = Type;
        this.fromUserId = fromUserId;
        this.fromUserName = fromUserName;
        this.groupId = groupId;
    }

    public GameAgreeMessage() {
    }
    /**
     * Decodes the payload that encode produces. Each key is copied only when present, so an absent
     * key leaves its field null instead of the empty string optString would give. A JSONException
     * stops parsing and keeps whatever fields were already read.
     */
    public GameAgreeMessage(byte[] data) {
        String jsonStr = null;
        try {
            // The Java platform always supports UTF-8, so the catch below is not expected to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if(jsonObj.has("groupType")) {
                groupType = jsonObj.optString("groupType");
            }
            if(jsonObj.has("fromUserId")) {
                fromUserId = jsonObj.optString("fromUserId");
            }
            if(jsonObj.has("fromUserName")) {
                fromUserName = jsonObj.optString("fromUserName");
            }
            if(jsonObj.has("groupId")) {
                groupId = jsonObj.optString("groupId");
            }
            if(jsonObj.has("againId")) {
                againId = jsonObj.optString("againId");
            }
            if(jsonObj.has("statu")) {
                statu = jsonObj.optString("statu");
            }
            if(jsonObj.has("gameid")) {
                gameid = jsonObj.optString("gameid");
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Must read in exactly the order writeToParcel writes, because a Parcel holds values by
     * position and not by name; a shift here misassigns every later field.
     */
    protected GameAgreeMessage(Parcel in) {
        groupType = ParcelUtils.readFromParcel(in);
        fromUserId =ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        againId = ParcelUtils.readFromParcel(in);
        statu = ParcelUtils.readFromParcel(in);
        gameid = ParcelUtils.readFromParcel(in);
        fromUserName = ParcelUtils.readFromParcel(in);
    }

    /**
     * The Parcelable machinery uses this to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<GameAgreeMessage> CREATOR = new Creator<GameAgreeMessage>() {
        @Override
        public GameAgreeMessage createFromParcel(Parcel source) {
            return new GameAgreeMessage(source);
        }

        @Override
        public GameAgreeMessage[] newArray(int size) {
            return new GameAgreeMessage[size];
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
        // In Android's org.json, putting a null value removes the key, so unset fields are absent
        // from the output and decode back as null.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("groupType", groupType);
            jsonObj.put("fromUserId", fromUserId);
            jsonObj.put("fromUserName", fromUserName);
            jsonObj.put("groupId", groupId);
            jsonObj.put("againId", againId);
            jsonObj.put("statu", statu);
            jsonObj.put("gameid", gameid);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // Returns null only if UTF-8 encoding fails, which the platform does not allow in
            // practice.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
             e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the layout the Parcel constructor reads; reordering either side shifts
        // every later field.
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, againId);
        ParcelUtils.writeToParcel(dest, statu);
        ParcelUtils.writeToParcel(dest, gameid);
        ParcelUtils.writeToParcel(dest, fromUserName);
    }
}
