/*
 * Message content registered under the tag "PIE:GroupKickConnect" that carries sender and receiver
 * ids, a group id, a numeric group type, a timestamp and a free-form extern string. encode turns
 * these into a UTF-8 JSON object, and the byte[] constructor reads that JSON back, setting only
 * the keys that are present. The Parcel constructor and writeToParcel copy the same six values
 * between processes, and CREATOR builds instances through that constructor. The no-arg constructor
 * lets a sender fill the public fields before calling encode.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;

import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组踢人取消链接消息
 */
@MessageTag(value = "PIE:GroupKickConnect", flag = 0)
public class GroupKickConnect extends MessageContent
{
    //群消息通道组名称
    public int groupType;
    //发送消息的 id
    public String fromUserId;
    //群组 id
    public String groupId;
    //消息时间戳
    public long st;
    //群消息接收人
    public String toUserId;
    //扩展消息
    public String extern;


    public GroupKickConnect()
    {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: st, groupType, fromUserId,
     * groupId, toUserId, extern. Changing one side without the other shifts every later field.
     */
    public GroupKickConnect(Parcel in)
    {
        st = ParcelUtils.readLongFromParcel(in);
        groupType = ParcelUtils.readIntFromParcel(in);
        fromUserId = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        toUserId = ParcelUtils.readFromParcel(in);
        extern = ParcelUtils.readFromParcel(in);
    }

    public GroupKickConnect(byte[] data)
    {
        // UTF-8 is a charset every Java platform must support, so the catch below is not expected
        // to run.
        String jsonStr = null;
        try
        {
            jsonStr = new String(data, "UTF-8");
        }
        catch (UnsupportedEncodingException ignored)
        {
        }
        LogUtils.e("GroupKickConnect",jsonStr);

        try
        {
            // A payload that is not a JSON object throws here, and the catch at the end prints the
            // error, leaving every field at its default: 0 for numbers and null for strings.
            JSONObject jsonObject = new JSONObject(jsonStr);

            // Each key is applied only when present, so a missing key keeps the default; for
            // example {"st":5} yields st 5, groupType 0 and null ids.
            if (jsonObject.has("st"))
            {
                st = jsonObject.optLong("st");
            }
            if (jsonObject.has("groupType"))
            {
                groupType = jsonObject.optInt("groupType");
            }
            if (jsonObject.has("groupId"))
            {
                groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has("fromUserId"))
            {
                fromUserId = jsonObject.optString("fromUserId");
            }
            if (jsonObject.has("toUserId"))
            {
                toUserId = jsonObject.optString("toUserId");
            }
            if (jsonObject.has("extern"))
            {
                extern = jsonObject.optString("extern");
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds through the Parcel constructor, so it restores only the six fields that
     * constructor reads.
     */
    public static final Creator<GroupKickConnect> CREATOR = new Creator<GroupKickConnect>()
    {
        @Override
        public GroupKickConnect createFromParcel(Parcel in)
        {
            return new GroupKickConnect(in);
        }

        @Override
        public GroupKickConnect[] newArray(int size)
        {
            return new GroupKickConnect[size];
        }
    };

    @Override
    public byte[] encode()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // org.json's put removes the key when the value is null, so a null id or extern is
            // left out of the JSON and stays null after the byte[] constructor on the receiving
            // side.
            jsonObject.put("groupType", groupType);
            jsonObject.put("st", st);
            jsonObject.put("extern", extern);
            jsonObject.put("fromUserId", fromUserId);
            jsonObject.put("groupId", groupId);
            jsonObject.put("toUserId", toUserId);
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

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // st and groupType use the long and int overloads, which pair with readLongFromParcel and
        // readIntFromParcel in the Parcel constructor.
        ParcelUtils.writeToParcel(dest,st);
        ParcelUtils.writeToParcel(dest,groupType);
        ParcelUtils.writeToParcel(dest,fromUserId);
        ParcelUtils.writeToParcel(dest,groupId);
        ParcelUtils.writeToParcel(dest,toUserId);
        ParcelUtils.writeToParcel(dest,extern);
    }
}
