/*
 * Message content registered under the tag "PIE:GroupPraise" that carries five strings: group
 * type, group id, sender and receiver ids and an extern value. encode and the byte[] constructor
 * exchange them as UTF-8 JSON, and decoding sets only the keys that are present. writeToParcel and
 * the Parcel constructor copy them in the order groupType, fromUserId, groupId, extern, toUserId.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.os.Parcelable;

import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群点赞消息
 */
@MessageTag(value = "PIE:GroupPraise", flag = 0)
public class GroupPraiseMessage extends MessageContent
{

	//群消息通道组名称
	public String groupType;
	//发送消息的 id
	public String fromUserId;
	//群组 id
	public String groupId;
	//群消息接收人
	public String toUserId;
	//扩展消息
	public String extern;

	/**
	 * The order matches writeToParcel, with extern read before toUserId in both.
	 */
	public GroupPraiseMessage(Parcel in) {
		groupType = ParcelUtils.readFromParcel(in);
		fromUserId = ParcelUtils.readFromParcel(in);
		groupId = ParcelUtils.readFromParcel(in);
		extern = ParcelUtils.readFromParcel(in);
		toUserId = ParcelUtils.readFromParcel(in);
	}

	public GroupPraiseMessage(byte[] data){
		String jsonStr = null;
		try {
			jsonStr = new String(data,"UTF-8");
		} catch (UnsupportedEncodingException ignored) {
		}
		LogUtils.e(jsonStr);

		// Only the JSONObject constructor can fail here; the empty catch drops the error and
		// leaves all five fields null.
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("groupType")) {
				groupType = jsonObject.optString("groupType");
			}
			if (jsonObject.has("fromUserId")) {
				fromUserId = jsonObject.optString("fromUserId");
			}
			if (jsonObject.has("groupId")) {
				groupId = jsonObject.optString("groupId");
			}
			if (jsonObject.has("extern")) {
				extern = jsonObject.optString("extern");
			}
			if (jsonObject.has("toUserId")) {
				toUserId = jsonObject.optString("toUserId");
			}
		} catch (JSONException e) {

		}

	}

	@Override
	public byte[] encode() {

		JSONObject jsonObject = new JSONObject();
		try {
			// put leaves out null values, so a message whose extern is null encodes with no
			// "extern" key, and the receiver keeps extern null.
			jsonObject.put("groupType", groupType);
			jsonObject.put("fromUserId", fromUserId);
			jsonObject.put("groupId", groupId);
			jsonObject.put("toUserId", toUserId);
			jsonObject.put("extern", extern);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			return jsonObject.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static final Parcelable.Creator<GroupPraiseMessage> CREATOR = new Parcelable.Creator<GroupPraiseMessage>()
	{
		@Override
		public GroupPraiseMessage createFromParcel(Parcel in)
		{
			return new GroupPraiseMessage(in);
		}

		@Override
		public GroupPraiseMessage[] newArray(int size)
		{
			return new GroupPraiseMessage[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest,groupType);
		ParcelUtils.writeToParcel(dest,fromUserId);
		ParcelUtils.writeToParcel(dest,groupId);
		ParcelUtils.writeToParcel(dest,extern);
		ParcelUtils.writeToParcel(dest,toUserId);
	}
}
