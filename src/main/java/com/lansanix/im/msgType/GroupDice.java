/*
 * Carries a group event naming the actor and the group, with a result value, its dialog text, a
 * message type and a time, plus a display block with the actor's nickname, avatar and sex. encode
 * writes the top-level fields and nests the display fields under the "extern" key, and the
 * byte-array constructor unpacks that same layout. writeToParcel and the Parcel constructor move
 * all ten fields flat, in one fixed order, with CREATOR handing a Parcel to that constructor.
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
 * 猜拳
 */
@MessageTag(value = "PIE:GroupDice", flag = MessageTag.NONE)
public class GroupDice extends MessageContent {
	
    /**
     * Key of the nested display object; encode and the byte-array constructor both use it, so they
     * agree on where the display fields live.
     */
    private static final String EXTERN = "extern";
    public String groupType;//	群类型
    public String fromUserId;//	操作者
    public String groupId;//	群ID
    public String value;// 猜拳结果值
    public String message;//	猜拳结果对话框文字内容
    public String messageType;//	消息类型
    /**
     * Read with optLong, so a missing or non-numeric value leaves or yields 0.
     */
    public long time;//	操作时间
    public String fromUserNickName;// 提示消息昵称
    public String fromUserPic;//	提示消息头像
    public int sex;//	提示消息性别


    public GroupDice(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        LogUtils.e(jsonStr);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("groupType"))
                groupType = jsonObj.optString("groupType");

            if (jsonObj.has("fromUserId"))
                fromUserId = jsonObj.optString("fromUserId");

            if (jsonObj.has("groupId"))
                groupId = jsonObj.optString("groupId");
            
            if (jsonObj.has("value"))
            	value = jsonObj.optString("value");

            if (jsonObj.has("message"))
            	message = jsonObj.optString("message");
            
            if (jsonObj.has("messageType"))
                messageType = jsonObj.optString("messageType");

            if (jsonObj.has("time"))
                time = jsonObj.optLong("time");

            // optString returns the nested object's text whether extern arrived as a JSON object
            // or as a string holding one, and reparsing gives a JSONObject either way. If that
            // text is not an object, the JSONException ends parsing with the top-level fields
            // already set and the display fields unset.
            if (jsonObj.has(EXTERN)) {
                JSONObject extnerObj = new JSONObject(jsonObj.optString(EXTERN));
                if (extnerObj.has("fromUserNickName"))
                	fromUserNickName = extnerObj.optString("fromUserNickName");

                if (extnerObj.has("fromUserPic"))
                	fromUserPic = extnerObj.optString("fromUserPic");

                if (extnerObj.has("sex"))
                	sex = extnerObj.optInt("sex");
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
        	jsonObj.put("groupType", groupType);
        	jsonObj.put("fromUserId", fromUserId);
        	jsonObj.put("groupId", groupId);
        	jsonObj.put("value", value);
        	jsonObj.put("message", message);
        	jsonObj.put("messageType", messageType);
        	// time and sex are primitives, so they are always written, as 0 when never set. A null
        	// String field drops its key because put removes the mapping for null.
        	jsonObj.put("time", time);
            
            JSONObject subObject = new JSONObject();
            subObject.put("fromUserNickName", fromUserNickName);
            subObject.put("fromUserPic", fromUserPic);
            subObject.put("sex", sex);
            
            // The extern object is always attached and always holds at least sex, even when the
            // nickname and avatar are null.
            jsonObj.put(EXTERN, subObject);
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

    public GroupDice(Parcel in) {
    	// Must read in exactly the order writeToParcel writes. Swapping two lines would put each
    	// value into the wrong field.
    	groupType = ParcelUtils.readFromParcel(in);
    	fromUserId = ParcelUtils.readFromParcel(in);
    	groupId = ParcelUtils.readFromParcel(in);
    	value = ParcelUtils.readFromParcel(in);
    	message = ParcelUtils.readFromParcel(in);
    	messageType = ParcelUtils.readFromParcel(in);
    	// The typed reads for time and sex must match the long and int writes in writeToParcel, or
    	// the remaining reads shift.
    	time = ParcelUtils.readLongFromParcel(in);

        fromUserNickName = ParcelUtils.readFromParcel(in);
        fromUserPic = ParcelUtils.readFromParcel(in);
        sex = ParcelUtils.readIntFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, value);
        ParcelUtils.writeToParcel(dest, message);
        ParcelUtils.writeToParcel(dest, messageType);
        ParcelUtils.writeToParcel(dest, time);

        ParcelUtils.writeToParcel(dest, fromUserNickName);
        ParcelUtils.writeToParcel(dest, fromUserPic);
        ParcelUtils.writeToParcel(dest, sex);
    }

    public static final Parcelable.Creator<GroupDice> CREATOR = new Parcelable.Creator<GroupDice>() {

        @Override
        public GroupDice createFromParcel(Parcel source) {
            return new GroupDice(source);
        }

        @Override
        public GroupDice[] newArray(int size) {
            return new GroupDice[size];
        }
    };
}
