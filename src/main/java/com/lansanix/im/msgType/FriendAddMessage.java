/*
 * Carries a friend request under the Rong IM tag PIE:FriendAdd. The sender id sits at the top
 * level of the JSON payload. The sender's name, avatar, sex, birthday, distance, room details and
 * request flags are grouped in a nested "extern" object. Decoding overwrites a field only when its
 * key is present, and encode rebuilds the same two-level shape. The Parcel constructor and
 * writeToParcel flatten all ten fields in one order.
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友消息实体类
 */
@MessageTag(value = "PIE:FriendAdd", flag = 0)
public class FriendAddMessage extends MessageContent {

    public static final Parcelable.Creator<FriendAddMessage> CREATOR = new Parcelable.Creator<FriendAddMessage>() {

        @Override
        public FriendAddMessage createFromParcel(Parcel parcel) {
            return new FriendAddMessage(parcel);
        }

        @Override
        public FriendAddMessage[] newArray(int size) {
            return new FriendAddMessage[size];
        }
    };
    /**
     * 用户ID
     */
    public String fromUserId;

    /**
     * 用户昵称
     */
    public String fromUserName;

    /**
     * 用户头像
     */
    public String fromUserPic;
    /**
     * Defaults to 0 and stays 0 when the payload has no isAddPass key.
     */
    public int isAddPass = 0;
    /**
     * 来源类型
     */
    public int resource;
    /**
     * 性别
     */
    public int sex;
    /**
     * 生日
     */
    public long birthday;
    /**
     * 距离
     */
    public double distance;
    /**
     * 房间ID
     */
    public String roomId;
    /**
     * 房间类型
     */
    public int roomType;
    /**
     * Key of the nested profile object, used by both the byte constructor and encode so that both
     * sides agree.
     */
    private String EXTERN = "extern";

    /**
     * Reads the ten fields in writeToParcel's order, with typed readers matching each write: a
     * long for birthday, a double for distance and ints for the flags.
     */
    public FriendAddMessage(Parcel in) {

        fromUserId = ParcelUtils.readFromParcel(in);
        fromUserName = ParcelUtils.readFromParcel(in);
        fromUserPic = ParcelUtils.readFromParcel(in);
        isAddPass = ParcelUtils.readIntFromParcel(in);
        resource = ParcelUtils.readIntFromParcel(in);
        sex = ParcelUtils.readIntFromParcel(in);
        birthday = ParcelUtils.readLongFromParcel(in);
        distance = ParcelUtils.readDoubleFromParcel(in);
        roomId = ParcelUtils.readFromParcel(in);
        roomType = ParcelUtils.readIntFromParcel(in);
    }

    public FriendAddMessage() {
    }

    public FriendAddMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        LogUtils.e(jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("fromUserId")) {
                this.fromUserId = jsonObject.optString("fromUserId");
            }
            // optString gives the extern value as text, whether the sender nested an object (as
            // encode does) or sent a JSON string, and that text is parsed again. If it is not
            // valid JSON, the JSONException ends decoding; fromUserId stays set and the remaining
            // fields keep their defaults.
            if (jsonObject.has(EXTERN)) {
                JSONObject extern = new JSONObject(jsonObject.optString(EXTERN));
                if (extern.has("fromUserName")) {
                    this.fromUserName = extern.optString("fromUserName");
                }
                if (extern.has("fromUserPic")) {
                    this.fromUserPic = extern.optString("fromUserPic");
                }
                if (extern.has("isAddPass")) {
                    this.isAddPass = extern.optInt("isAddPass");
                }
                if (extern.has("resource")) {
                    this.resource = extern.optInt("resource");
                }
                if (extern.has("sex")) {
                    this.sex = extern.optInt("sex");
                }
                if (extern.has("birthday")) {
                    this.birthday = extern.optLong("birthday");
                }
                if (extern.has("distance")) {
                    // optDouble yields NaN for a value that is not a number, and optInt yields 0
                    // for a value it cannot read as an int.
                    this.distance = extern.optDouble("distance");
                }
                if (extern.has("roomId")) {
                    this.roomId = extern.optString("roomId");
                }
                if (extern.has("roomType")) {
                    this.roomType = extern.optInt("roomType");
                }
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
        JSONObject json = new JSONObject();
        try {
            // Primitive fields are always written, even when 0. A null string field is dropped by
            // put, so a null roomId leaves no roomId key and decodes back to null.
            json.put("fromUserId", fromUserId);
            JSONObject extern = new JSONObject();
            extern.put("fromUserName", fromUserName);
            extern.put("fromUserPic", fromUserPic);
            extern.put("isAddPass", isAddPass);
            extern.put("resource", resource);
            extern.put("sex", sex);
            extern.put("birthday", birthday);
            extern.put("distance", distance);
            extern.put("roomId", roomId);
            extern.put("roomType", roomType);
            json.put(EXTERN, extern);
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

    /**
     * Returns only what the base class supplies; no field of this message is added.
     */
    @Override
    public List<String> getSearchableWord() {
        return super.getSearchableWord();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, fromUserName);
        ParcelUtils.writeToParcel(dest, fromUserPic);
        ParcelUtils.writeToParcel(dest, isAddPass);
        ParcelUtils.writeToParcel(dest, resource);
        ParcelUtils.writeToParcel(dest, sex);
        ParcelUtils.writeToParcel(dest, birthday);
        ParcelUtils.writeToParcel(dest, distance);
        ParcelUtils.writeToParcel(dest, roomId);
        ParcelUtils.writeToParcel(dest, roomType);
    }
}
