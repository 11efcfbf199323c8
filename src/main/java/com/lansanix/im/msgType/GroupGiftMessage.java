/*
 * Carries a group gift event: sender and receiver IDs, the gift ID, count and type, the group ID
 * and type, and a display block with both users' nicknames, avatars and sex. encode writes the IDs
 * and numbers at the top level and nests the display fields under "extern", which the byte-array
 * constructor unpacks again. writeToParcel and the Parcel constructor move all thirteen fields
 * flat in one shared order. The no-argument constructor gives an empty instance for the caller to
 * fill.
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
 * 礼物消息
 */
@MessageTag(value = "PIE:GroupGift", flag = MessageTag.NONE)
public class GroupGiftMessage extends MessageContent {
	
    /**
     * Public, so other code can use the same nested-object key that encode writes and the
     * byte-array constructor reads.
     */
    public static final String EXTERN = "extern";
    public String groupType;
    public String fromUserId;//	操作者
    public String toUserId;//	操作对象
    /**
     * giftId, giftNumber and giftType are read with optInt. A missing or non-numeric value gives
     * 0, and a number sent as text such as "5" gives 5.
     */
    public int giftId;//礼物ID；
    public int giftNumber;//礼物数
    public int giftType;//礼物份数
    public String groupId;//	群Id



    public String fromUserNickName;//提示对象昵称
    public String toUserNickName;// 提示操作昵称
    public String fromUserPic;//	提示对象头像
    public String toPic;//	提示操作头像
    public int fromSex;//	提示对象性别
    public int toSex;//	提示操作性别


    public GroupGiftMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        LogUtils.e(jsonStr);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("toUserId"))
				toUserId = jsonObj.optString("toUserId");
            
            if (jsonObj.has("groupType"))
            	groupType = jsonObj.optString("groupType");
                
            
            if (jsonObj.has("giftId"))
				giftId = jsonObj.optInt("giftId");

            if (jsonObj.has("giftNumber"))
            	giftNumber = jsonObj.optInt("giftNumber");

            if (jsonObj.has("giftType"))
            	giftType = jsonObj.optInt("giftType");

            if (jsonObj.has("fromUserId"))
            	fromUserId = jsonObj.optString("fromUserId");

            if (jsonObj.has("groupId"))
            	groupId = jsonObj.optString("groupId");

        	
            if (jsonObj.has(EXTERN)) {
                // Parsing optString's text works whether extern arrived as a nested object or as a
                // string holding one. If it is neither, the exception ends parsing with the
                // top-level fields kept.
                JSONObject extnerObj = new JSONObject(jsonObj.optString(EXTERN));
                if (extnerObj.has("fromUserNickName"))
                	fromUserNickName = extnerObj.optString("fromUserNickName");

                if (extnerObj.has("fromUserPic"))
                	fromUserPic = extnerObj.optString("fromUserPic");

                if (extnerObj.has("toUserNickName"))
                	toUserNickName = extnerObj.optString("toUserNickName");

                if (extnerObj.has("toPic"))
                	toPic = extnerObj.optString("toPic");

                // getInt, unlike the opt calls, throws when the value cannot be read as an int. A
                // bad fromSex therefore skips toSex, the exception is swallowed, both stay 0, and
                // everything read earlier is kept.
                if (extnerObj.has("fromSex"))
                	fromSex = extnerObj.getInt("fromSex");

                if (extnerObj.has("toSex"))
                	toSex = extnerObj.getInt("toSex");
            }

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
            // The ints are always written, as 0 when never set. A null String drops its key
            // because put removes the mapping for null.
            jsonObj.put("giftId", giftId);
            jsonObj.put("giftType", giftType);
            jsonObj.put("giftNumber", giftNumber);
            jsonObj.put("groupType", groupType);
            jsonObj.put("toUserId", toUserId);
            jsonObj.put("fromUserId", fromUserId);
            jsonObj.put("groupId", groupId);
            JSONObject subObject = new JSONObject();
            subObject.put("fromUserNickName", fromUserNickName);
            subObject.put("fromUserPic", fromUserPic);
            subObject.put("toUserNickName", toUserNickName);
            subObject.put("toPic", toPic);
            subObject.put("fromSex", fromSex);
            subObject.put("toSex", toSex);
            // The extern object is always attached and always holds at least fromSex and toSex.
            jsonObj.put(EXTERN, subObject);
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

    public GroupGiftMessage(Parcel in) {
        // Read order must match writeToParcel field by field, with int reads exactly where ints
        // were written. groupType comes after the three gift numbers, not with the IDs, and a
        // mismatch would shift every later value.
        toUserId = ParcelUtils.readFromParcel(in);
        fromUserId = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);

        giftId = ParcelUtils.readIntFromParcel(in);
        giftNumber = ParcelUtils.readIntFromParcel(in);
        giftType = ParcelUtils.readIntFromParcel(in);
        groupType = ParcelUtils.readFromParcel(in);
        
        toUserNickName = ParcelUtils.readFromParcel(in);
        fromUserNickName = ParcelUtils.readFromParcel(in);
        fromUserPic = ParcelUtils.readFromParcel(in);
        toPic = ParcelUtils.readFromParcel(in);
        fromSex = ParcelUtils.readIntFromParcel(in);
        toSex = ParcelUtils.readIntFromParcel(in);
    }

    /**
     * Starts with null strings and zero ints; encode then leaves out the null keys but still
     * writes the zeros.
     */
    public GroupGiftMessage(){
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {  // 写入序列化
        ParcelUtils.writeToParcel(dest, toUserId);
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, groupId);

        ParcelUtils.writeToParcel(dest, giftId);
        ParcelUtils.writeToParcel(dest, giftNumber);
        ParcelUtils.writeToParcel(dest, giftType);
        ParcelUtils.writeToParcel(dest, groupType);
        
        ParcelUtils.writeToParcel(dest, toUserNickName);
        ParcelUtils.writeToParcel(dest, fromUserNickName);
        ParcelUtils.writeToParcel(dest, fromUserPic);
        ParcelUtils.writeToParcel(dest, toPic);
        ParcelUtils.writeToParcel(dest, fromSex);
        ParcelUtils.writeToParcel(dest, toSex);
    }

    /**
     * Required by Android for Parcelable types; it rebuilds an instance through the Parcel
     * constructor and sizes typed arrays for the framework.
     */
    public static final Parcelable.Creator<GroupGiftMessage> CREATOR = new Parcelable.Creator<GroupGiftMessage>() {
        @Override
        public GroupGiftMessage createFromParcel(Parcel source) {
            return new GroupGiftMessage(source);
        }

        @Override
        public GroupGiftMessage[] newArray(int size) {
            return new GroupGiftMessage[size];
        }
    };
}
