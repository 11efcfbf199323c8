/*
 * Models a pet invite message carrying a group type and the sender id, plus the sender's head
 * picture and name inside a nested extern object. encode and the byte[] constructor map these
 * values to and from UTF-8 JSON. writeToParcel and the Parcel constructor move the same four
 * values through a Parcel, in a fixed order that both sides must share.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @message 好友宠物邀请消息
 **/
@MessageTag(value = "PIE:FriendPetInvite", flag = 3)
public class FriendPetInviteMessage extends MessageContent {
	public String targetId;
	public int groupType;
	public String toUid;
	public String fromUserHeadPic;
	public String fromUserName;
	public String fromUserId;

	public long time;

	private final String EXTERN = "extern";

	public FriendPetInviteMessage() {

	}

	public FriendPetInviteMessage(byte[] data) {
		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			if (jsonObject.has("groupType")) {
				groupType = jsonObject.optInt("groupType");
			}

			if (jsonObject.has("fromUserId")) {
				fromUserId = jsonObject.optString("fromUserId");
			}

			if (jsonObject.has(EXTERN)) {
				// An empty extern value is skipped rather than parsed, so "extern":"" leaves the
				// head picture and name null instead of throwing.
				if (!TextUtils.isEmpty(jsonObject.optString(EXTERN))) {
					JSONObject externJson = new JSONObject(
							jsonObject.optString(EXTERN));
					// optString gives an empty string for a missing key, so once extern is parsed
					// these two fields are never null.
					fromUserHeadPic = externJson.optString("fromUserHeadPic");
					fromUserName = externJson.optString("fromUserName");
				}
			}

		} catch (JSONException e) {
			// A parse error keeps whatever fields were already assigned; for example, a bad extern
			// still leaves groupType and fromUserId set.
			e.printStackTrace();
		}

	}

	public static final Parcelable.Creator<FriendPetInviteMessage> CREATOR = new Parcelable.Creator<FriendPetInviteMessage>() {

		@Override
		public FriendPetInviteMessage createFromParcel(Parcel source) {
			return new FriendPetInviteMessage(source);
		}

		@Override
		public FriendPetInviteMessage[] newArray(int size) {
			return new FriendPetInviteMessage[size];
		}
	};

	/**
	 * The read order of groupType, fromUserId, head picture and name must match writeToParcel.
	 */
	public FriendPetInviteMessage(Parcel in) {
		groupType = ParcelUtils.readIntFromParcel(in).intValue();
		fromUserId = ParcelUtils.readFromParcel(in);
		fromUserHeadPic = ParcelUtils.readFromParcel(in);
		fromUserName = ParcelUtils.readFromParcel(in);
	}

	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("groupType", groupType);
			jsonObj.put("fromUserId", fromUserId);

			// extern is always written; a null head picture or name makes put drop that key, so
			// decoding then yields an empty string for it.
			JSONObject externJson = new JSONObject();
			externJson.put("fromUserHeadPic", fromUserHeadPic);
			externJson.put("fromUserName", fromUserName);
			jsonObj.put(EXTERN, externJson);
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
		ParcelUtils.writeToParcel(dest, groupType);
		ParcelUtils.writeToParcel(dest, fromUserId);
		ParcelUtils.writeToParcel(dest, fromUserHeadPic);
		ParcelUtils.writeToParcel(dest, fromUserName);
	}
}
