/*
 * Carries a single order number string as an IM message content, tagged PIE:OrderSendSuccess with
 * the NONE flag. encode writes it as {"orderNo":...} in UTF-8, and the byte-array constructor
 * reads that key back. writeToParcel and the Parcel constructor, reached through CREATOR, move the
 * same single string.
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

@MessageTag(value = "PIE:OrderSendSuccess", flag = MessageTag.NONE)
public class OrderSendSuccessMessage extends MessageContent {

    public String orderNo;

    public OrderSendSuccessMessage() {
    }

    public OrderSendSuccessMessage(Parcel in) {
        orderNo = ParcelUtils.readFromParcel(in);
    }

    public OrderSendSuccessMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            // orderNo is set only when the key exists, so a payload without it, or one that fails
            // to parse, leaves the field null.
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("orderNo")) {
                orderNo = jsonObject.optString("orderNo");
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
            // A null orderNo removes the key rather than storing JSON null, so the encoded object
            // is then {}.
            jsonObj.put("orderNo", orderNo);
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
        ParcelUtils.writeToParcel(dest, orderNo);
    }

    public static final Creator<OrderSendSuccessMessage> CREATOR = new Creator<OrderSendSuccessMessage>() {
        @Override
        public OrderSendSuccessMessage createFromParcel(Parcel in) {
            return new OrderSendSuccessMessage(in);
        }

        @Override
        public OrderSendSuccessMessage[] newArray(int size) {
            return new OrderSendSuccessMessage[size];
        }
    };

}
