/*
 * One award entry with an int, two strings and three doubles, convertible to and from UTF-8 JSON
 * and Android parcels. Invite and InviteeRegisterAwardMessage carry lists of it through fastjson
 * and ParcelUtils' list helpers, not through encode(). fastjson takes its JSON keys from the
 * getters below, and these match the keys that encode() uses. The Parcel constructor and
 * writeToParcel share one field order and one set of value types.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.os.Parcelable;

import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteAward implements Parcelable {

    public static final Creator<InviteAward> CREATOR = new Creator<InviteAward>() {
        @Override
        public InviteAward createFromParcel(Parcel source) {
            return new InviteAward(source);
        }

        @Override
        public InviteAward[] newArray(int size) {
            return new InviteAward[size];
        }
    };
    public int special;
    public String type;
    public double number;
    public String image;
    public double divide;
    public double rule;

    public InviteAward() {
    }

    /**
     * Reads special as an int, type, number as a double, image, then divide and rule as doubles.
     * Each typed read must match the type writeToParcel wrote at that position, or every later
     * read lands on the wrong bytes.
     */
    public InviteAward(Parcel source) {
        special = ParcelUtils.readIntFromParcel(source);
        type = ParcelUtils.readFromParcel(source);
        number = ParcelUtils.readDoubleFromParcel(source);
        image = ParcelUtils.readFromParcel(source);
        divide = ParcelUtils.readDoubleFromParcel(source);
        rule = ParcelUtils.readDoubleFromParcel(source);
    }

    public InviteAward(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        LogUtils.e(jsonStr);

        try {
            // Absent keys keep their defaults: 0, null or 0.0. optDouble converts numeric strings,
            // so "number":"2.5" gives 2.5, and it gives NaN for a value it cannot convert, such as
            // "number":"x".
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has( "special")) {
                special = jsonObj.optInt( "special");
            }
            if (jsonObj.has( "type")) {
                type = jsonObj.optString( "type");
            }
            if (jsonObj.has( "number")) {
                number = jsonObj.optDouble( "number");
            }
            if (jsonObj.has( "image")) {
                image = jsonObj.optString( "image");
            }
            if (jsonObj.has( "divide")) {
                divide = jsonObj.optDouble( "divide");
            }
            if (jsonObj.has( "rule")) {
                rule = jsonObj.optDouble( "rule");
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
            // org.json rejects NaN and infinite doubles with a JSONException, which skips the
            // remaining puts. For example, with number set to NaN the output holds only special
            // and type.
            jsonObj.put("special", special);
            jsonObj.put("type", type);
            jsonObj.put("number", number);
            jsonObj.put("image", image);
            jsonObj.put("divide", divide);
            jsonObj.put("rule", rule);


        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            // The bytes are the UTF-8 form of the JSON text; the null return below is reached only
            // if UTF-8 were unavailable, which the Java platform rules out.
            return jsonObj.toString().getBytes( "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public double getDivide() {
        return divide;
    }

    public String getImage() {
        return image;
    }

    public double getNumber() {
        return number;
    }

    public double getRule() {
        return rule;
    }

    public int getSpecial() {
        return special;
    }

    public String getType() {
        return type;
    }

    public void setDivide(double divide) {
        this.divide = divide;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public void setRule(double rule) {
        this.rule = rule;
    }

    public void setSpecial(int special) {
        this.special = special;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, special);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, number);
        ParcelUtils.writeToParcel(dest, image);
        ParcelUtils.writeToParcel(dest, divide);
        ParcelUtils.writeToParcel(dest, rule);
    }
}
