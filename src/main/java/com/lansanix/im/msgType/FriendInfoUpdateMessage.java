/*
 * Carries just the sender id of a friend info update. It travels as UTF-8 JSON {"fromUserId":...}
 * through encode and the byte[] constructor, and as a single string in a Parcel. The type has no
 * no-argument constructor, so an instance is built only from bytes or from a Parcel.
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
 * @message 好友信息更新
 **/
@MessageTag(value = "PIE:FriendInfoUpdate", flag = 0)
public class FriendInfoUpdateMessage extends MessageContent {
	public String fromUserId;

	/**
	 * Decoding errors are swallowed; if the key is missing or the data does not parse, fromUserId
	 * stays null.
	 */
	public FriendInfoUpdateMessage(byte[] data) {
		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			if (jsonObject.has("fromUserId")) {
				fromUserId = jsonObject.optString("fromUserId");
			}

		} catch (JSONException e) {
		}
	}

	public static final Parcelable.Creator<FriendInfoUpdateMessage> CREATOR = new Parcelable.Creator<FriendInfoUpdateMessage>() {

		@Override
		public FriendInfoUpdateMessage createFromParcel(Parcel source) {
			return new FriendInfoUpdateMessage(source);
		}

		@Override
		public FriendInfoUpdateMessage[] newArray(int size) {
			return new FriendInfoUpdateMessage[size];
		}
	};

	public FriendInfoUpdateMessage(Parcel in) {
		// The single string read here must match the one writeToParcel writes.
		fromUserId = ParcelUtils.readFromParcel(in);
	}

	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			// A null fromUserId makes put drop the key, giving {} as the payload.
			jsonObj.put("fromUserId", fromUserId);
		} catch (JSONException e) {
			Log.e("JSONException", e.getMessage());
		}

		try {
			return jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest, fromUserId);	
	}
}
