/*
 * Carries a rejection of a game invite as IM message content with five string fields. encode
 * writes them as UTF-8 JSON that the byte[] constructor reads back. writeToParcel writes them in a
 * fixed order that the Parcel constructor, reached through CREATOR, reads back. The four-argument
 * constructor sets the room type, sender and room; againId is filled only by decoding or through
 * the public field. Keys and Parcel order must change in step on both sides of each pair.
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

@MessageTag(value = "PIE:GameInviteReject")
public class GameInviteReject extends MessageContent {
    public String groupType;
    public String fromUserId;
    public String groupId; //标识是哪个房间
    public String againId;
    public String fromUserName;

    public GameInviteReject(String Type, String fromUserId, String fromUserName, String groupId) {
        this.groupType = Type;
        this.fromUserId = fromUserId;
        this.fromUserName = fromUserName;
        this.groupId = groupId;
    }
    /**
     * Copies each key only when present, so missing keys leave fields null. Malformed JSON ends
     * parsing and keeps what was read so far.
     */
    public GameInviteReject(byte[] data) {
        String jsonStr = null;
        try {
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
        } catch (JSONException e) {
        }
    }

    /**
     * Must read in writeToParcel's order. fromUserName is last in the Parcel even though encode
     * writes it third, because only the Parcel layout depends on position.
     */
    protected GameInviteReject(Parcel in) {
        groupType = ParcelUtils.readFromParcel(in);
        fromUserId =ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        againId = ParcelUtils.readFromParcel(in);
        fromUserName = ParcelUtils.readFromParcel(in);
    }

    public static final Creator<GameInviteReject> CREATOR = new Creator<GameInviteReject>() {
        @Override
        public GameInviteReject createFromParcel(Parcel source) {
            return new GameInviteReject(source);
        }

        @Override
        public GameInviteReject[] newArray(int size) {
            return new GameInviteReject[size];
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
            // put removes the key for a null field instead of storing it, so that field decodes
            // back as null.
            jsonObj.put("groupType", groupType);
            jsonObj.put("fromUserId", fromUserId);
            jsonObj.put("fromUserName", fromUserName);
            jsonObj.put("groupId", groupId);
            jsonObj.put("againId", againId);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // Returns null only if UTF-8 encoding fails.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
             e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, againId);
        ParcelUtils.writeToParcel(dest, fromUserName);
    }
}
