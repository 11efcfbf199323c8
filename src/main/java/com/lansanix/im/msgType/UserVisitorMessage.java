/*
 * A RongCloud message content tagged PIE:UserVisitor that describes a visit from one user to
 * another, with six string fields and an int sex. The byte-array constructor decodes UTF-8 JSON,
 * encode builds the same JSON, and the Parcel constructor and writeToParcel carry the fields
 * through CREATOR. The Parcel order differs from the field declaration order, so the two Parcel
 * methods define that order.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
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
 * 设备访客
 */
@MessageTag(value = "PIE:UserVisitor", flag = MessageTag.NONE)
public class UserVisitorMessage extends MessageContent  {

    public String birthday, headPic, fromUserId, toUserId, surfing, nickName;
    /**
     * Stays 0 when the sex key is absent or the payload fails to parse.
     */
    public int sex;

    public UserVisitorMessage() {

    }

    /**
     * Must mirror writeToParcel exactly. sex is read with the int reader at the point where
     * writeToParcel writes the int, between headPic and birthday.
     */
    public UserVisitorMessage(Parcel in) {
        fromUserId = ParcelUtils.readFromParcel(in);
        toUserId = ParcelUtils.readFromParcel(in);
        surfing = ParcelUtils.readFromParcel(in);
        nickName = ParcelUtils.readFromParcel(in);
        headPic = ParcelUtils.readFromParcel(in);
        sex = ParcelUtils.readIntFromParcel(in);
        birthday = ParcelUtils.readFromParcel(in);
    }

    public UserVisitorMessage(byte[] data) {

        String parseStr = null;
        try {
            parseStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        // Logs the raw payload at error level on every decode.
        LogUtils.e(parseStr);
        // A parse failure is swallowed, which leaves every string field null and sex at 0.
        try {
            JSONObject jsonObject = new JSONObject(parseStr);
            if (jsonObject.has("fromUserId")) {
                fromUserId = jsonObject.optString("fromUserId");
            }
            if (jsonObject.has("toUserId")) {
                toUserId = jsonObject.optString("toUserId");
            }
            if (jsonObject.has("surfing")) {
                surfing = jsonObject.optString("surfing");
            }
            if (jsonObject.has("nickName")) {
                nickName = jsonObject.optString("nickName");
            }
            if (jsonObject.has("headPic")) {
                headPic = jsonObject.optString("headPic");
            }
            if (jsonObject.has("sex")) {
                // optInt coerces a numeric string, so {"sex":"1"} sets 1. A non-numeric value such
                // as "male" sets 0.
                sex = jsonObject.optInt("sex");
            }
            if (jsonObject.has("birthday")) {
                birthday = jsonObject.optString("birthday");
            }
        } catch (JSONException e) {
        }
    }

    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, toUserId);
        ParcelUtils.writeToParcel(dest, surfing);
        ParcelUtils.writeToParcel(dest, nickName);
        ParcelUtils.writeToParcel(dest, headPic);
        ParcelUtils.writeToParcel(dest, sex);
        ParcelUtils.writeToParcel(dest, birthday);
    }

    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();

        try {
            // sex is always written because an int is never null, while null string fields are
            // dropped by put and so are omitted from the payload.
            jsonObj.put("fromUserId", fromUserId);
            jsonObj.put("toUserId", toUserId);
            jsonObj.put("surfing", surfing);
            jsonObj.put("nickName", nickName);
            jsonObj.put("headPic", headPic);
            jsonObj.put("sex", sex);
            jsonObj.put("birthday", birthday);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // UTF-8 is always supported on Java platforms, so the null return below is not
            // expected to be reached.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;

    }

    public List<String> getSearchableWord() {
        return super.getSearchableWord();
    }

    public static final Creator<UserVisitorMessage> CREATOR = new Creator<UserVisitorMessage>() {


        public UserVisitorMessage createFromParcel(Parcel source) {
            return new UserVisitorMessage(source);
        }


        public UserVisitorMessage[] newArray(int size) {
            return new UserVisitorMessage[size];
        }
    };
}
