/*
 * Carries a group event with an actor, target IDs, flowerNum, group ID, group type and a private
 * state string, all held as text. encode and the byte-array constructor exchange these six fields
 * as flat JSON, and writeToParcel and the Parcel constructor move the same six in a fixed order.
 * The isSelf flag is set only by the boolean constructor or setSelf. It is kept out of both the
 * JSON and the Parcel, so it lives only on the local instance.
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

@MessageTag("PIE:GroupFlower")
public class GroupFlowertMessage extends MessageContent {
    public String groupType;//群类型
    
    public String fromUserId;//操作人ID
    /**
     * Held as text: optString turns a numeric JSON value into its string form, so 3 is read back
     * as "3".
     */
    public String flowerNum;//送花数
    public String groupId;//群ID
    /**
     * Kept as one string; nothing here splits it into separate IDs.
     */
    public String toUserIds;// 操作对象
    private String state;// 状态
    
    private boolean isSelf;


    public GroupFlowertMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        LogUtils.e("GroupMuteMessage", jsonStr);

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("groupType"))
            	
                groupType = jsonObj.optString("groupType");
            	

            if (jsonObj.has("groupId"))
                groupId = jsonObj.optString("groupId");

            if (jsonObj.has("fromUserId"))
                fromUserId = jsonObj.optString("fromUserId");

            if (jsonObj.has("toUserIds"))
            	toUserIds = jsonObj.optString("toUserIds");

            if (jsonObj.has("state"))
            	state = jsonObj.optString("state");

            if (jsonObj.has("flowerNum"))
            	flowerNum = jsonObj.optString("flowerNum");


        } catch (JSONException e) {
            // A parse failure is printed rather than silently dropped. Fields read before the
            // failure keep their values, and the rest stay null.
            e.printStackTrace();
        }

    }
    /**
     * Sets only isSelf; every JSON field stays null, so encode on this instance writes an empty
     * object.
     */
    public GroupFlowertMessage(boolean isSelf){
    	this.isSelf=isSelf;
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
        	 // state is private with no accessor shown, so it can only come from a decoded payload
        	 // or a Parcel before being written back out here.
        	 jsonObj.put("state", state);
        	 jsonObj.put("flowerNum", flowerNum);
            jsonObj.put("fromUserId", fromUserId);
            jsonObj.put("groupId", groupId);
            jsonObj.put("toUserIds", toUserIds);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Order must mirror writeToParcel: groupType, fromUserId, groupId, toUserIds, state,
     * flowerNum. isSelf is not restored and comes back false.
     */
    public GroupFlowertMessage(Parcel in) {
    	 groupType = ParcelUtils.readFromParcel(in);
    	 fromUserId = ParcelUtils.readFromParcel(in);
    	 groupId = ParcelUtils.readFromParcel(in);
    	 toUserIds = ParcelUtils.readFromParcel(in);
    	 state = ParcelUtils.readFromParcel(in);
    	 flowerNum = ParcelUtils.readFromParcel(in);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    	ParcelUtils.writeToParcel(dest, groupType);
    	ParcelUtils.writeToParcel(dest, fromUserId);
    	ParcelUtils.writeToParcel(dest, groupId);
    	ParcelUtils.writeToParcel(dest, toUserIds);
    	ParcelUtils.writeToParcel(dest, state);
    	ParcelUtils.writeToParcel(dest, flowerNum);

    }

    /**
     * Android needs this static field for Parcelable types; it rebuilds instances through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<GroupFlowertMessage> CREATOR = new Parcelable.Creator<GroupFlowertMessage>() {

        @Override
        public GroupFlowertMessage createFromParcel(Parcel source) {
            return new GroupFlowertMessage(source);
        }

        @Override
        public GroupFlowertMessage[] newArray(int size) {
            return new GroupFlowertMessage[size];
        }
    };
	public boolean isSelf() {
		return isSelf;
	}
	public void setSelf(boolean isSelf) {
		this.isSelf = isSelf;
	}
}
