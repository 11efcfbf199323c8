/*
 * Carries four strings (audioId, nickName, type and userPic) as an IM message content registered
 * under the tag PIE:AudioActionMessage. encode writes them as a flat UTF-8 JSON object and the
 * byte-array constructor reads the same keys. writeToParcel and the protected Parcel constructor,
 * reached through CREATOR, copy the same four in the same order. Every string field starts as an
 * empty string rather than null.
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
 * room share消息类型
 */
@MessageTag("PIE:AudioActionMessage")
public class RoomShareAddGroup extends MessageContent {
    //如果消息类型需要携带一些额外的信息，需要添加如下信息
    public String audioId = "";//房间ID

    public String nickName = "";
    public String type = "";
    public String userPic = ""; //用户头像

    public String userId = "";

    public RoomShareAddGroup() {

    }

    /**
     * Reads audioId, nickName, type, userPic in writeToParcel's order; the two methods must change
     * together.
     */
    protected RoomShareAddGroup(Parcel in) {
        audioId = ParcelUtils.readFromParcel(in);
        nickName = ParcelUtils.readFromParcel(in);
        type = ParcelUtils.readFromParcel(in);
        userPic = ParcelUtils.readFromParcel(in);
    }

    /**
     * Fills the four carried fields directly; userId keeps its empty-string default.
     */
    public RoomShareAddGroup(String audioId, String nickName, String type, String userPic) {
        this.audioId = audioId;
        this.nickName = nickName;
        this.type = type;
        this.userPic = userPic;
    }

    public RoomShareAddGroup(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        try {
            // Only keys that are present overwrite a field, so a missing key keeps the
            // empty-string default. For example {"audioId":"r1"} gives audioId "r1" and leaves
            // nickName, type and userPic empty.
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("audioId")) {
                this.audioId = jsonObject.optString("audioId");
            }
            if (jsonObject.has("nickName")) {
                this.nickName = jsonObject.optString("nickName");
            }
            if (jsonObject.has("type")) {
                this.type = jsonObject.optString("type");
            }
            if (jsonObject.has("userPic")) {
                this.userPic = jsonObject.optString("userPic");
            }

        } catch (JSONException e) {

        }
    }

    public static final Creator<RoomShareAddGroup> CREATOR = new Creator<RoomShareAddGroup>() {
        @Override
        public RoomShareAddGroup createFromParcel(Parcel in) {
            return new RoomShareAddGroup(in);
        }

        @Override
        public RoomShareAddGroup[] newArray(int size) {
            return new RoomShareAddGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A field set to null is dropped from the JSON by put, so the receiver then keeps its
            // empty-string default for that key.
            jsonObj.put("audioId", audioId);
            jsonObj.put("nickName", nickName);
            jsonObj.put("type", type);
            jsonObj.put("userPic", userPic);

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
        ParcelUtils.writeToParcel(dest, audioId);
        ParcelUtils.writeToParcel(dest, nickName);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, userPic);
    }

}
