/*
 * Message content registered under the tag "PIE:GroupLeave" that carries a leaving user's id, the
 * group id and its type as text, an int online value and a room-close timestamp. encode and the
 * byte[] constructor exchange these five values as UTF-8 JSON. writeToParcel and the Parcel
 * constructor copy the same five values in the order groupType, groupId, online, userId,
 * lastRoomCloseTime. time and conversationType take part in neither path, so they hold only what
 * is assigned on this instance, and toString prints them with the rest.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;

import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "PIE:GroupLeave", flag = 0)
/**
 * 群主动离开消息
 */

public class GroupLeaveMessage extends MessageContent
{

    /**
     * groupType is a string here, so both the JSON and the parcel handle it as text rather than as
     * the int used by GroupKickConnect.
     */
    public String groupType;
    public String groupId;
    public int online;
    //离开人userId
    public String userId;
    //派发时间
    public long time;

    //房间关闭时间
    public long lastRoomCloseTime;
    public Conversation.ConversationType conversationType;


    /**
     * Reads the five parceled fields, so in a copy rebuilt from a parcel, time and
     * conversationType stay at 0 and null.
     */
    public GroupLeaveMessage(Parcel in)
    {
        groupType = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        online = ParcelUtils.readIntFromParcel(in);
        userId = ParcelUtils.readFromParcel(in);
        lastRoomCloseTime = ParcelUtils.readLongFromParcel(in);
    }

    public GroupLeaveMessage(byte[] data)
    {
        String jsonStr = null;
        try
        {
            jsonStr = new String(data, "UTF-8");
        }
        catch (UnsupportedEncodingException ignored)
        {
        }
        // The decoded text goes to LogUtils before parsing, so it is passed to the log even when
        // the parse below fails.
        LogUtils.i(jsonStr);
        // Only the JSONObject constructor can throw here, because the opt getters return defaults;
        // the empty catch drops that error silently and leaves all fields at 0 or null.
        try
        {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("groupType"))
            {
                groupType = jsonObject.optString("groupType");
            }
            if (jsonObject.has("groupId"))
            {
                groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has("online"))
            {
                online = jsonObject.optInt("online");
            }
            if (jsonObject.has("userId"))
            {
                userId = jsonObject.optString("userId");
            }
            if (jsonObject.has("lastRoomCloseTime"))
            {
                lastRoomCloseTime = jsonObject.optLong("lastRoomCloseTime");
            }
        }
        catch (JSONException e)
        {
        }
    }

    @Override
    public byte[] encode()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // Null strings drop out of the JSON through put, while online and lastRoomCloseTime
            // are primitives and are written even when they are 0.
            jsonObject.put("userId", userId);
            jsonObject.put("groupId", groupId);
            jsonObject.put("online", online);
            jsonObject.put("groupType", groupType);
            jsonObject.put("lastRoomCloseTime", lastRoomCloseTime);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try
        {
            return jsonObject.toString().getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<GroupLeaveMessage> CREATOR = new Creator<GroupLeaveMessage>()
    {
        @Override
        public GroupLeaveMessage createFromParcel(Parcel in)
        {
            return new GroupLeaveMessage(in);
        }

        @Override
        public GroupLeaveMessage[] newArray(int size)
        {
            return new GroupLeaveMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        ParcelUtils.writeToParcel(dest,groupType);
        ParcelUtils.writeToParcel(dest,groupId);
        ParcelUtils.writeToParcel(dest,online);
        ParcelUtils.writeToParcel(dest,userId);
        ParcelUtils.writeToParcel(dest,lastRoomCloseTime);
    }

    @Override
    public String toString()
    {
        return "GroupLeaveMessage{" +
        		"groupType='" + groupType + '\'' +
        		", groupId='" + groupId + '\'' +
        		", online=" + online +
        		", userId='" + userId + '\'' +
        		", time=" + time +
        		", lastRoomCloseTime=" + lastRoomCloseTime +
        		", conversationType=" + conversationType +
        		'}';
    }
}
