/*
 * Models a gift message holding a gift id, count, type and sender id. encode turns it into UTF-8
 * JSON and the byte[] constructor reads it back, while writeToParcel and the Parcel constructor
 * carry the same four values through a Parcel.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @message 好友赠送礼物类型消息
 */
@MessageTag(value = "PIE:FriendGift", flag = 3)
public class FriendGiftMessage extends MessageContent  {

	public int giftId;
	public int giftNumber;
	public int giftType;
	public String fromUserId;
	
	public FriendGiftMessage() {
	}

	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			
			// All four keys are always written; the ints default to 0, so an unset gift encodes as
			// 0 values, and a null fromUserId leaves its key out.
			jsonObj.put("giftType", giftType);
			jsonObj.put("giftNumber", giftNumber);
			jsonObj.put("giftId", giftId);
			jsonObj.put("fromUserId", fromUserId);
			
		} catch (JSONException e) {
			Log.e("JSONException", e.getMessage());
		}

		try {
			// The JSON text is sent as UTF-8 bytes, the same charset the byte[] constructor
			// decodes with.
			return jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Encoding and JSON errors are swallowed; missing keys or a failed parse leave the ints at 0
	 * and fromUserId null.
	 */
	public FriendGiftMessage(byte[] data) {
		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			if (jsonObject.has("giftType")) {
				giftType = jsonObject.optInt("giftType");
			}
			
			if (jsonObject.has("giftNumber")) {
				giftNumber = jsonObject.optInt("giftNumber");
			}
			
			if (jsonObject.has("giftId")) {
				giftId = jsonObject.optInt("giftId");
			}
			
			if (jsonObject.has("fromUserId")) {
				fromUserId = jsonObject.optString("fromUserId");
			}

		} catch (JSONException e) {
		}
	}

	public static final Parcelable.Creator<FriendGiftMessage> CREATOR = new Parcelable.Creator<FriendGiftMessage>() {

		@Override
		public FriendGiftMessage createFromParcel(Parcel source) {
			return new FriendGiftMessage(source);
		}

		@Override
		public FriendGiftMessage[] newArray(int size) {
			return new FriendGiftMessage[size];
		}
	};

	/**
	 * The Parcel order is giftId, giftNumber, giftType, fromUserId, matching writeToParcel rather
	 * than the JSON key order; changing one side without the other scrambles the values.
	 */
	public FriendGiftMessage(Parcel in) {
		giftId = ParcelUtils.readIntFromParcel(in).intValue();
		giftNumber = ParcelUtils.readIntFromParcel(in).intValue();
		giftType = ParcelUtils.readIntFromParcel(in).intValue();
		fromUserId = ParcelUtils.readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest, giftId);
		ParcelUtils.writeToParcel(dest, giftNumber);
		ParcelUtils.writeToParcel(dest, giftType);
		ParcelUtils.writeToParcel(dest, fromUserId);
	}
}
