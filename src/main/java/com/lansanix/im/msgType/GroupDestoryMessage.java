/*
 * Carries a group notice holding the group's integer type and its ID, in two forms. One form is a
 * JSON byte payload written by encode and read back by the byte-array constructor. The other is an
 * Android Parcel written by writeToParcel and read by the Parcel constructor through CREATOR.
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

/***群解散信息 群聊用的***/
@MessageTag(value = "PIE:GroupDestory", flag = MessageTag.NONE)
public class GroupDestoryMessage extends MessageContent {
	
	/**
	 * Stays 0 when the payload lacks the key or cannot be parsed, and optInt also yields 0 for a
	 * non-numeric value such as "abc".
	 */
	public int groupType;//群类型。
	public String groupId;//	群ID
	
	public GroupDestoryMessage(byte[] data) {
		
		String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        
        LogUtils.e(jsonStr);
        
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // The has checks leave a field at its default when its key is absent. A malformed
            // payload throws JSONException, which is swallowed, so any field already read keeps
            // its value.
            if (jsonObj.has("groupType"))
            	groupType = jsonObj.optInt("groupType");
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
        	jsonObj.put("groupType", groupType);
        	// Android's JSONObject.put removes the key when the value is null, so a null groupId
        	// is left out of the payload and decodes back to null.
        	jsonObj.put("groupId", groupId);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if UTF-8 were unsupported, which the Java platform does not allow, so in
        // practice a byte array is returned.
        return null;
	}
	
	public GroupDestoryMessage(Parcel in) {
		// Reads must follow the write order in writeToParcel, the int first and then the string.
		groupType = ParcelUtils.readIntFromParcel(in);
		groupId = ParcelUtils.readFromParcel(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest, groupType);
		ParcelUtils.writeToParcel(dest, groupId);
	}

	public static final Parcelable.Creator<GroupDestoryMessage> CREATOR = new Parcelable.Creator<GroupDestoryMessage>() {

        @Override
        public GroupDestoryMessage createFromParcel(Parcel source) {
            return new GroupDestoryMessage(source);
        }

        @Override
        public GroupDestoryMessage[] newArray(int size) {
            return new GroupDestoryMessage[size];
        }
    };
	
}
