/*
 * Carries a group notice with the actor's ID, the group type and the group ID, all as strings.
 * encode and the byte-array constructor exchange them as flat JSON. writeToParcel and the Parcel
 * constructor move them in the order fromUserId, groupType, groupId.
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

/*** 游戏转交 ***/
@MessageTag(value = "PIE:GroupGameRelay", flag = MessageTag.NONE)
public class GroupGameRelay extends MessageContent {
	
	public String fromUserId ;//	操作人ID
	public String groupType ;//	群类型
	public String groupId ;//	群ID

	public GroupGameRelay(byte[] data) {
		String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        
        LogUtils.e(jsonStr);

        try {
            // A payload that is not a JSON object throws; the exception is swallowed and all three
            // fields stay null. A present key with a numeric value is turned into text by
            // optString.
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("fromUserId"))
            	fromUserId = jsonObj.optString("fromUserId");

            if (jsonObj.has("groupType"))
            	groupType = jsonObj.optString("groupType");

            if (jsonObj.has("groupId"))
            	groupId = jsonObj.optString("groupId");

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
        	jsonObj.put("fromUserId", fromUserId);
        	jsonObj.put("groupType", groupType);
        	// put drops the key for a null field, so decoding that payload leaves the field null
        	// again.
        	jsonObj.put("groupId", groupId);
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
	
	public GroupGameRelay(Parcel in) {
		// Must keep the same order as writeToParcel, since every field is a string and a swap
		// would not fail, only mix the values.
		fromUserId = ParcelUtils.readFromParcel(in);
		groupType = ParcelUtils.readFromParcel(in);
		groupId = ParcelUtils.readFromParcel(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest, fromUserId);
		ParcelUtils.writeToParcel(dest, groupType);
		ParcelUtils.writeToParcel(dest, groupId);
	}

	public static final Parcelable.Creator<GroupGameRelay> CREATOR = new Parcelable.Creator<GroupGameRelay>() {

        @Override
        public GroupGameRelay createFromParcel(Parcel source) {
            return new GroupGameRelay(source);
        }

        @Override
        public GroupGameRelay[] newArray(int size) {
            return new GroupGameRelay[size];
        }
    };
	
}
