/*
 * Models a custom chat message with a type string, a text body, optional sender and recipient ids
 * and an optional sex and duration. It travels in two forms: as UTF-8 JSON through encode and the
 * byte[] constructor, and as a Parcel through writeToParcel and the Parcel constructor. Unset
 * values are left out of the JSON. Decoding assigns a field only when its key is present, so
 * absent keys keep the field defaults. The Parcel constructor must read the six values in the same
 * order that writeToParcel writes them.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @message 好友语音类型消息
 */
@MessageTag(value = "PIE:FriendCustomMessage", flag = 3)
public class FriendCustomMessage extends MessageContent  {

	/**
	 * -1 marks the value as unset: encode puts sex and duration into extern only when they are
	 * zero or more, so 0 is sent and -1 is not.
	 */
	public int saidUserSex = -1;//发起用户性别
	public int saidDuration = -1;//语音时长
	public String messageType;
	public String message;
	/**
	 * An empty string means no id; encode calls isEmpty() on both ids and leaves an empty one out
	 * of the JSON.
	 */
	public String fromUserId = "";
	public String toUserId = "";

	private String EXTERN = "extern";

	public FriendCustomMessage() {
	}

	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("messageType", messageType);
			jsonObj.put("message", message);

			if (!fromUserId.isEmpty()) {
				jsonObj.put("fromUserId", fromUserId);
			}
			
			if (!toUserId.isEmpty()) {
				jsonObj.put("toUserId",toUserId);
			}

			// extern is added even when it is empty, so with both ints at -1 the JSON holds
			// "extern":{}.
			JSONObject externJson = new JSONObject();
			if (saidUserSex >= 0) {
				externJson.put("sex", saidUserSex);
			}

			if (saidDuration >= 0) {
				externJson.put("duration", saidDuration);
			}

			jsonObj.put(EXTERN, externJson);
		} catch (JSONException e) {
			Log.e("JSONException", e.getMessage());
		}

		try {
			return jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only if UTF-8 is unsupported; a JSONException above still yields bytes holding
		// the keys that were put before it.
		return null;
	}

	public FriendCustomMessage(byte[] data) {
		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
			LogUtils.e(jsonStr);
			JSONObject jsonObject = new JSONObject(jsonStr);

			if (jsonObject.has("messageType")) {
				messageType = jsonObject.optString("messageType");
			}

			if (jsonObject.has("message")) {
				message = jsonObject.optString("message");
			}

			if (jsonObject.has("fromUserId")) {
				fromUserId = jsonObject.optString("fromUserId");
			}
			
			if (jsonObject.has("toUserId")) {
				toUserId = jsonObject.optString("toUserId");
			}

			if (jsonObject.has(EXTERN)) {
				// optString returns the nested object as JSON text, which is parsed a second time
				// here.
				JSONObject jsonObj = new JSONObject(
						jsonObject.optString(EXTERN));

				if (jsonObj.has("sex")) {
					saidUserSex = jsonObj.optInt("sex");
				}

				if (jsonObj.has("duration")) {
					saidDuration = jsonObj.optInt("duration");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static final Parcelable.Creator<FriendCustomMessage> CREATOR = new Parcelable.Creator<FriendCustomMessage>() {

		@Override
		public FriendCustomMessage createFromParcel(Parcel source) {
			return new FriendCustomMessage(source);
		}

		@Override
		public FriendCustomMessage[] newArray(int size) {
			return new FriendCustomMessage[size];
		}
	};

	/**
	 * Reads messageType, message, sex, duration, fromUserId and toUserId, exactly the order
	 * writeToParcel writes them; reordering one side alone scrambles the fields.
	 */
	public FriendCustomMessage(Parcel in) {
		messageType = ParcelUtils.readFromParcel(in);
		message = ParcelUtils.readFromParcel(in);
		saidUserSex = ParcelUtils.readIntFromParcel(in).intValue();
		saidDuration = ParcelUtils.readIntFromParcel(in).intValue();
		fromUserId = ParcelUtils.readFromParcel(in);
		toUserId = ParcelUtils.readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest, messageType);
		ParcelUtils.writeToParcel(dest, message);
		ParcelUtils.writeToParcel(dest, saidUserSex);
		ParcelUtils.writeToParcel(dest, saidDuration);
		ParcelUtils.writeToParcel(dest, fromUserId);
		ParcelUtils.writeToParcel(dest, toUserId);
	}
}
