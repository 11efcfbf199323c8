/*
 * Models a friend removal message holding two user ids. They are sent as UTF-8 JSON under the keys
 * fromUserId and selfUser, and passed through a Parcel as two strings in the same order on both
 * sides.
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
 * 好友删除
 */
@MessageTag(value = "PIE:FriendRemove", flag = 0)
public class FriendRemoveMessage extends MessageContent {

	public String fromUserId;
	public String selfUserId;

	public FriendRemoveMessage() {
	}

	public FriendRemoveMessage(byte[] data) {
		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		LogUtils.e(jsonStr);
		// Parse errors are swallowed, leaving any id not yet read as null.
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			if (jsonObject.has("fromUserId")) {
				fromUserId = jsonObject.optString("fromUserId");
			}
			// The selfUser key maps onto selfUserId; encode writes it under the same name.
			if (jsonObject.has("selfUser")) {
				selfUserId = jsonObject.optString("selfUser");
			}
			// extern is read after the top-level key, so an extern selfUser overrides it:
			// {"selfUser":"a","extern":{"selfUser":"b"}} yields "b".
			if (jsonObject.has(EXTERN)) {
				JSONObject externJson = new JSONObject(jsonObject.optString(EXTERN));
				if (externJson.has("selfUser")) {
					selfUserId = externJson.optString("selfUser");
				}
			}

		} catch (JSONException e) {
		}
	}

	private static final String EXTERN = "extern";

	/**
	 * Reads fromUserId then selfUserId, the same order writeToParcel writes them.
	 */
	public FriendRemoveMessage(Parcel in) {
		fromUserId = ParcelUtils.readFromParcel(in);
		selfUserId = ParcelUtils.readFromParcel(in);
	}

	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			// encode never writes extern, so its own output is decoded from the top-level keys
			// only.
			jsonObj.put("selfUser", selfUserId);
			jsonObj.put("fromUserId", fromUserId);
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

	public static final Parcelable.Creator<FriendRemoveMessage> CREATOR = new Parcelable.Creator<FriendRemoveMessage>() {

		@Override
		public FriendRemoveMessage createFromParcel(Parcel source) {
			return new FriendRemoveMessage(source);
		}

		@Override
		public FriendRemoveMessage[] newArray(int size) {
			return new FriendRemoveMessage[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest, fromUserId);
		ParcelUtils.writeToParcel(dest, selfUserId);
	}
}
