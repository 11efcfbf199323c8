/*
 * Message content registered under the tag "PIE:GroupMediaRelay" that carries the group type as
 * text, a numeric group id, sender and receiver ids and an extern string. encode and the byte[]
 * constructor carry these five values as UTF-8 JSON under camelCase keys. writeToParcel and the
 * Parcel constructor copy them in the order groupType, fromUserId, groupId, extern, toUserId. The
 * getters and setters wrap the same public fields, and the no-arg constructor lets a sender fill
 * them in before encoding.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;

import com.lansanix.im.utils.HttpKVMap;
import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "PIE:GroupMediaRelay", flag = 0)
public class GroupMediaRelay extends MessageContent
{

    /**
     * encode and the byte[] constructor use the field names as JSON keys, not the names in these
     * annotations; for example toUserId is written as "toUserId", not "to_user_id".
     */
    @HttpKVMap(name = "group_type")

    public String groupType;
    @HttpKVMap(name = "to_user_id")

    public String toUserId;
    /**
     * groupId is a long here, unlike the String group ids of the other message types, so it
     * travels as a JSON number and through the parcel's long slot.
     */
    @HttpKVMap(name = "group_id")
    public long groupId;

    @HttpKVMap(name = "from_user_id")
    public String fromUserId;
    @HttpKVMap(name = "extern")
    public String extern;

    public GroupMediaRelay()
    {
    }


    public GroupMediaRelay(Parcel in)
    {
        groupType = ParcelUtils.readFromParcel(in);
        fromUserId = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readLongFromParcel(in);
        extern = ParcelUtils.readFromParcel(in);
        toUserId = ParcelUtils.readFromParcel(in);
    }

    public GroupMediaRelay(byte[] data)
    {
        String jsonStr = null;
        try
        {
            jsonStr = new String(data, "UTF-8");
        }
        catch (UnsupportedEncodingException ignored)
        {
        }
        LogUtils.e(jsonStr);

        try
        {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("groupType"))
            {
                groupType = jsonObject.optString("groupType");
            }
            if (jsonObject.has("fromUserId"))
            {
                fromUserId = jsonObject.optString("fromUserId");
            }
            if (jsonObject.has("groupId"))
            {
                // optLong converts a numeric string, so "groupId":"42" yields 42, while a value
                // that is not a number yields 0.
                groupId = jsonObject.optLong("groupId");
            }
            if (jsonObject.has("extern"))
            {
                extern = jsonObject.optString("extern");
            }
            if (jsonObject.has("toUserId"))
            {
                toUserId = jsonObject.optString("toUserId");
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
            jsonObject.put("groupType", groupType);
            jsonObject.put("fromUserId", fromUserId);
            // groupId is a primitive, so it is written even when it is 0, whereas put leaves out
            // null strings.
            jsonObject.put("groupId", groupId);
            jsonObject.put("toUserId", toUserId);
            jsonObject.put("extern", extern);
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

    public static final Creator<GroupMediaRelay> CREATOR = new Creator<GroupMediaRelay>()
    {
        @Override
        public GroupMediaRelay createFromParcel(Parcel in)
        {
            return new GroupMediaRelay(in);
        }

        @Override
        public GroupMediaRelay[] newArray(int size)
        {
            return new GroupMediaRelay[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getExtern()
    {
        return extern;
    }

    public String getFromUserId()
    {
        return fromUserId;
    }

    public long getGroupId()
    {
        return groupId;
    }

    public String getGroupType()
    {
        return groupType;
    }

    public String getToUserId()
    {
        return toUserId;
    }

    public void setExtern(String extern)
    {
        this.extern = extern;
    }

    public void setFromUserId(String fromUserId)
    {
        this.fromUserId = fromUserId;
    }

    public void setGroupId(long groupId)
    {
        this.groupId = groupId;
    }

    public void setGroupType(String groupType)
    {
        this.groupType = groupType;
    }

    public void setToUserId(String toUserId)
    {
        this.toUserId = toUserId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // extern is written before toUserId, the reverse of the JSON order, and the Parcel
        // constructor reads them in this parcel order.
        ParcelUtils.writeToParcel(dest,groupType);
        ParcelUtils.writeToParcel(dest,fromUserId);
        ParcelUtils.writeToParcel(dest,groupId);
        ParcelUtils.writeToParcel(dest,extern);
        ParcelUtils.writeToParcel(dest,toUserId);
    }
}
