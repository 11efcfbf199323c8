/*
 * Holds one user's profile fields and a list of InviteAward entries. It moves them between UTF-8
 * JSON (encode and the byte[] constructor), Android parcels (writeToParcel and the Parcel
 * constructor) and fastjson, which InviteeRegisterAwardMessage uses to embed an Invite as a JSON
 * string. In encode() the awards list is nested as a string of JSON built by fastjson, not as a
 * JSON array. The parcel reader and writer share one field order and must change together.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Invite implements Parcelable {

    public static final Creator<Invite> CREATOR = new Creator<Invite>() {
        @Override
        public Invite createFromParcel(Parcel source) {
            return new Invite(source);
        }

        @Override
        public Invite[] newArray(int size) {
            return new Invite[size];
        }
    };
    /**
     * fastjson builds and reads instances through the no-argument constructor and the getters and
     * setters below, so its JSON keys match these field names.
     */
    public String userId;
    public String surfing;
    public String nickName;
    public int sex;
    public String headPic;
    public String birthday;
    public List<InviteAward> awards;

    public Invite() {
    }

    /**
     * Keeps the order writeToParcel uses: userId, surfing, nickName, sex as an int, headPic,
     * birthday, then the list of InviteAward.
     */
    public Invite(Parcel source) {
        userId = ParcelUtils.readFromParcel(source);
        surfing = ParcelUtils.readFromParcel(source);
        nickName = ParcelUtils.readFromParcel(source);
        sex = ParcelUtils.readIntFromParcel(source);
        headPic = ParcelUtils.readFromParcel(source);
        birthday = ParcelUtils.readFromParcel(source);
        awards = ParcelUtils.readListFromParcel(source, InviteAward.class);

    }

    public Invite(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        LogUtils.e(jsonStr);

        // Keys absent from the payload keep their defaults: null for the strings and 0 for sex. If
        // the text is not a JSON object, the constructor throws and the empty catch leaves every
        // field at its default.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has( "userId")) {
                userId = jsonObj.optString( "userId");
            }
            if (jsonObj.has( "surfing")) {
                surfing = jsonObj.optString( "surfing");
            }
            if (jsonObj.has( "nickName")) {
                nickName = jsonObj.optString( "nickName");
            }
            if (jsonObj.has( "sex")) {
                sex = jsonObj.optInt( "sex");
            }
            if (jsonObj.has( "headPic")) {
                headPic = jsonObj.optString( "headPic");
            }
            if (jsonObj.has( "birthday")) {
                birthday = jsonObj.optString( "birthday");
            }
            if (jsonObj.has( "awards")) {
                // optString returns a stored string as it is and a nested array as its JSON text.
                // So both {"awards":"[...]"}, as encode() writes it, and {"awards":[...]} parse
                // into the list.
                awards = JSON.parseArray(jsonObj.optString( "awards"), InviteAward.class);
            }
        } catch (JSONException e) {

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("userId", userId);
            jsonObj.put("surfing", surfing);
            jsonObj.put("nickName", nickName);
            // sex is written even when it is 0, so a decoded 0 cannot be told apart from a sender
            // that meant 0.
            jsonObj.put("sex", sex);
            jsonObj.put("headPic", headPic);
            jsonObj.put("birthday", birthday);
            // An empty list is skipped like a null one, so encoding an empty list and decoding the
            // result gives awards == null, not an empty list.
            if (awards != null && awards.size() > 0)
                jsonObj.put("awards", JSON.toJSONString(awards));


        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            // String fields that were null were dropped by put, so they come back as null on
            // decode.
            return jsonObj.toString().getBytes( "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<InviteAward> getAwards() {
        return awards;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public String getSurfing() {
        return surfing;
    }

    public String getUserId() {
        return userId;
    }

    public void setAwards(List<InviteAward> awards) {
        this.awards = awards;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSurfing(String surfing) {
        this.surfing = surfing;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, surfing);
        ParcelUtils.writeToParcel(dest, nickName);
        ParcelUtils.writeToParcel(dest, sex);
        ParcelUtils.writeToParcel(dest, headPic);
        ParcelUtils.writeToParcel(dest, birthday);
        ParcelUtils.writeToParcel(dest, awards);
    }
}
