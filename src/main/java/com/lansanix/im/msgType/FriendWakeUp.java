/*
 * Models a friend wake-up message, with the sender id at the top level of its UTF-8 JSON and the
 * sender's head picture and name in a nested extern object. encode builds that JSON and the byte[]
 * constructor reads it back. writeToParcel and the Parcel constructor carry the same three strings
 * in one shared order.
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
 * @desc 好友唤醒
 */
@MessageTag(value = "PIE:FriendWakeUp", flag = 3)
public class FriendWakeUp extends MessageContent {

	public String fromUserHeadPic;
	public String fromUserName;
	public String fromUserId;
	public long time;
	public String toUid;

	public FriendWakeUp() {
	}

	public FriendWakeUp(byte[] data) {
		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		LogUtils.e(jsonStr);
		// JSON errors are swallowed; fields read before the failure keep their values.
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			if (jsonObject.has("fromUserId")) {
				fromUserId = jsonObject.optString("fromUserId");
			}
			// Each extern field is assigned only if its key exists, so a missing head picture or
			// name stays null rather than becoming an empty string.
			if (jsonObject.has(EXTERN)) {
				// optString gives the nested object as JSON text, which is parsed again here.
				JSONObject externJson = new JSONObject(jsonObject.optString(EXTERN));
				if (externJson.has("fromUserHeadPic")) {
					fromUserHeadPic = externJson.optString("fromUserHeadPic");
				}
				if (externJson.has("fromUserName")) {
					fromUserName = externJson.optString("fromUserName");
				}
			}

		} catch (JSONException e) {
		}
	}

	private static final String EXTERN = "extern";

	/**
	 * The order fromUserId, head picture, name matches writeToParcel.
	 */
	public FriendWakeUp(Parcel in) {
		fromUserId = ParcelUtils.readFromParcel(in);
		fromUserHeadPic = ParcelUtils.readFromParcel(in);
		fromUserName = ParcelUtils.readFromParcel(in);
	}

	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("fromUserId", fromUserId);
			JSONObject externJson = new JSONObject();
			// put with a null value drops the key, so null fields round-trip as null through the
			// byte[] constructor.
			externJson.put("fromUserHeadPic", fromUserHeadPic);
			externJson.put("fromUserName", fromUserName);
			jsonObj.put(EXTERN, externJson);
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

	public static final Parcelable.Creator<FriendWakeUp> CREATOR = new Parcelable.Creator<FriendWakeUp>() {

		@Override
		public FriendWakeUp createFromParcel(Parcel source) {
			return new FriendWakeUp(source);
		}

		@Override
		public FriendWakeUp[] newArray(int size) {
			return new FriendWakeUp[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest, fromUserId);
		ParcelUtils.writeToParcel(dest, fromUserHeadPic);
		ParcelUtils.writeToParcel(dest, fromUserName);
	}

}
