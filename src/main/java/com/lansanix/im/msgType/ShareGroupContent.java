/*
 * Carries audioId, nickName, type and userPic as an IM message content registered under the tag
 * PIE:ShareGroupContent with flag 1. The four strings go out through encode as flat UTF-8 JSON and
 * come back through the byte-array constructor. writeToParcel and the protected Parcel
 * constructor, reached through CREATOR, move them in one fixed order. All string fields except
 * time start as empty strings; time starts null.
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
@MessageTag(value = "PIE:ShareGroupContent", flag = 1)
public class ShareGroupContent extends MessageContent {
    //如果消息类型需要携带一些额外的信息，需要添加如下信息
    public String audioId = "";//房间ID
    public String nickName = "";
    public String type = "";
    public String userPic = ""; //用户头像
    public String userId = "";
    public String time;

    public ShareGroupContent() {

    }

    /**
     * Read order must mirror writeToParcel: audioId, nickName, type, userPic.
     */
    protected ShareGroupContent(Parcel in) {
        audioId = ParcelUtils.readFromParcel(in);
        nickName = ParcelUtils.readFromParcel(in);
        type = ParcelUtils.readFromParcel(in);
        userPic = ParcelUtils.readFromParcel(in);
    }

    /**
     * Sets the four carried fields; userId and time keep their defaults.
     */
    public ShareGroupContent(String audioId, String nickName, String type, String userPic) {
        this.audioId = audioId;
        this.nickName = nickName;
        this.type = type;
        this.userPic = userPic;
    }

    public ShareGroupContent(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        try {
            // Each field changes only when its key is present, so an empty object {} or a parse
            // failure leaves the empty-string defaults; fields assigned before a JSONException
            // stay assigned.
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

    public static final Creator<ShareGroupContent> CREATOR = new Creator<ShareGroupContent>() {
        @Override
        public ShareGroupContent createFromParcel(Parcel in) {
            return new ShareGroupContent(in);
        }

        @Override
        public ShareGroupContent[] newArray(int size) {
            return new ShareGroupContent[size];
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
            // Keys match those the byte-array constructor looks up; a null value makes put drop
            // the key instead of writing JSON null.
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
