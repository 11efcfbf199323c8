/*
 * Carries a group notice naming the acting user, with that user's name and avatar. The byte-array
 * constructor and encode exchange the three fields as flat JSON. writeToParcel and the Parcel
 * constructor move them in the same fixed order, and CREATOR reaches that constructor.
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

/*** 群关注 ***/
@MessageTag("PIE:GroupFollow")
public class GroupFollowMessage extends MessageContent {
	
	/**
	 * Builds an empty notice whose fields keep their empty-string defaults until the caller fills
	 * them.
	 */
	public GroupFollowMessage(){
		
	}

	/** 操作者 **/
	public String fromUserId = "";
	/** 操作者名称 **/
	public String fromUserName = "";
	/** 操作者头像 **/
	public String fromUserPic = "";
	
	
	/**
	 * Field initializers run before this body, so a key missing from the payload leaves "" rather
	 * than null. A parse failure is swallowed and keeps whatever was read so far, and unlike the
	 * sibling types nothing is logged.
	 */
	public GroupFollowMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("fromUserId"))
            	fromUserId = jsonObj.optString("fromUserId");

            if (jsonObj.has("fromUserName"))
            	fromUserName = jsonObj.optString("fromUserName");
            
            if (jsonObj.has("fromUserPic"))
            	fromUserPic = jsonObj.optString("fromUserPic");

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
            jsonObj.put("fromUserName", fromUserName);
            jsonObj.put("fromUserPic", fromUserPic);
            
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
    
    /**
     * Protected, yet CREATOR inside the class can still call it. Reads follow the writeToParcel
     * order of id, name, avatar.
     */
    protected GroupFollowMessage(Parcel in) {
    	 fromUserId = ParcelUtils.readFromParcel(in);
    	 fromUserName = ParcelUtils.readFromParcel(in);
    	 fromUserPic = ParcelUtils.readFromParcel(in);

    }
    

    @Override
    public void writeToParcel(Parcel dest, int flags) {//写入序列化

    	ParcelUtils.writeToParcel(dest, fromUserId);
    	ParcelUtils.writeToParcel(dest, fromUserName);
    	ParcelUtils.writeToParcel(dest, fromUserPic);

    }

    public static final Parcelable.Creator<GroupFollowMessage> CREATOR = new Parcelable.Creator<GroupFollowMessage>() {

        @Override
        public GroupFollowMessage createFromParcel(Parcel source) {
            return new GroupFollowMessage(source);
        }

        @Override
        public GroupFollowMessage[] newArray(int size) {
            return new GroupFollowMessage[size];
        }
    };
}
