/*
 * Carries a list of InviteAward items as an IM message content, tagged PIE:RegisterAward with the
 * NONE flag. On the wire, fastjson serializes the list into JSON text, which is stored as the
 * string value of the awards key. The byte-array constructor parses that text back into a list,
 * and the parcel path moves the list through ParcelUtils.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;

import com.alibaba.fastjson.JSON;
import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "PIE:RegisterAward", flag = MessageTag.NONE)
public class RegisterSuccessMessage extends MessageContent {

    public List<InviteAward> awards;

    public RegisterSuccessMessage() {
    }

    public RegisterSuccessMessage(Parcel in) {
        awards = ParcelUtils.readListFromParcel(in, InviteAward.class);
    }

    public RegisterSuccessMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        LogUtils.e(jsonStr);

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("awards")) {
                // optString yields the array text whether the value arrived as a string or as a
                // real JSON array, so fastjson can parse either form; a missing key leaves awards
                // null.
                awards = JSON.parseArray(jsonObject.optString("awards"), InviteAward.class);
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
        JSONObject jsonObj = new JSONObject();

        try {

            // With no list the key is omitted, so the payload is {} and a receiver keeps awards
            // null.
            if (awards != null) {
                jsonObj.put("awards", JSON.toJSONString(awards));
            }

        } catch (JSONException e) {
            e.printStackTrace();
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
        ParcelUtils.writeToParcel(dest, awards);
    }

    public static final Creator<RegisterSuccessMessage> CREATOR = new Creator<RegisterSuccessMessage>() {
        @Override
        public RegisterSuccessMessage createFromParcel(Parcel in) {
            return new RegisterSuccessMessage(in);
        }

        @Override
        public RegisterSuccessMessage[] newArray(int size) {
            return new RegisterSuccessMessage[size];
        }
    };

}
