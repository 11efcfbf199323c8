/*
 * Message content registered under the tag "PIE:GroupMute" that carries a timestamp, the group
 * type, sender and target ids, the group id, a speaking time and a mute type, plus display details
 * kept in a nested "extern" object. encode writes the seven top-level values and builds extern
 * from the avatar and name fields. The byte[] constructor reads the top-level values back and then
 * parses extern as its own JSON object. writeToParcel and the Parcel constructor copy all eleven
 * fields flat, in one fixed order.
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

@MessageTag(value = "PIE:GroupMute", flag = 0)
public class GroupMuteMessage extends MessageContent
{

    //消息时间戳
    public long st;

    //群消息通道组名称
    public String groupType;

    //发送消息的 id
    public String fromUserId;

    //群组 id
    public String groupId;

    //发言时间
    public long time;

    //禁言用户
    public String toUserId;

    //禁言类型
    public int muteType;

    /**
     * In the JSON form these four fields live inside the "extern" object, but in the parcel form
     * they are flat fields.
     */
    public String head_pic;
    public String nick_name;
    public String fromUserName;
    public String fromUserPic;

    //禁言类型 1：系统  2：管理员操作
    public static final int MUTETYPE_SYSTEM = 1;
    public static final int MUTETYPE_ADMIN = 2;

    /**
     * The key used by both encode and the byte[] constructor for the nested object, which keeps
     * the two in step.
     */
    public static final String EXTERN = "extern";

    public GroupMuteMessage()
    {
    }

    /**
     * Reads eleven values in the order writeToParcel writes them: st, groupType, fromUserId,
     * groupId, time, toUserId, muteType, then the four extern fields.
     */
    public GroupMuteMessage(Parcel in)
    {
        st = ParcelUtils.readLongFromParcel(in);
        groupType = ParcelUtils.readFromParcel(in);
        fromUserId = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        time = ParcelUtils.readLongFromParcel(in);
        toUserId = ParcelUtils.readFromParcel(in);
        muteType = ParcelUtils.readIntFromParcel(in);
        head_pic = ParcelUtils.readFromParcel(in);
        nick_name = ParcelUtils.readFromParcel(in);
        fromUserName = ParcelUtils.readFromParcel(in);
        fromUserPic = ParcelUtils.readFromParcel(in);
    }

    public GroupMuteMessage(byte[] data)
    {
        String jsonStr = null;
        try
        {
            jsonStr = new String(data, "UTF-8");
        }
        catch (UnsupportedEncodingException ignored)
        {
        }
        LogUtils.e("GroupMuteMessage",jsonStr);

        try
        {
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("st"))
            {
                st = jsonObject.optLong("st");
            }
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
                groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has("time"))
            {
                time = jsonObject.optLong("time");
            }
            if (jsonObject.has("toUserId"))
            {
                toUserId = jsonObject.optString("toUserId");
            }
            if (jsonObject.has("muteType"))
            {
                // muteType is stored as received; nothing here checks it against MUTETYPE_SYSTEM
                // or MUTETYPE_ADMIN.
                muteType = jsonObject.optInt("muteType");
            }
            if (jsonObject.has(EXTERN))
            {
                // optString gives the JSON text of extern whether it came as a nested object, as
                // encode sends it, or as a string holding JSON, and parsing that text again yields
                // an object. If the text is not a JSON object, control jumps to the catch, but the
                // seven top-level fields already read keep their values.
                JSONObject extern = new JSONObject(jsonObject.optString(EXTERN));
                if (extern.has("head_pic"))
                {
                    head_pic = extern.optString("head_pic");
                }
                if (extern.has("nick_name"))
                {
                    nick_name = extern.optString("nick_name");
                }
                if (extern.has("fromUserName"))
                {
                    fromUserName = extern.optString("fromUserName");
                }
                if (extern.has("fromUserPic"))
                {
                    fromUserPic = extern.optString("fromUserPic");
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("st", st);
            jsonObject.put("groupType", groupType);
            jsonObject.put("fromUserId", fromUserId);
            jsonObject.put("groupId", groupId);
            jsonObject.put("time", time);
            jsonObject.put("toUserId", toUserId);
            jsonObject.put("muteType", muteType);

            // extern is always added; when all four values are null, put drops each one and the
            // message carries "extern":{}.
            JSONObject extern = new JSONObject();
            extern.put("head_pic", head_pic);
            extern.put("nick_name", nick_name);
            extern.put("fromUserName", fromUserName);
            extern.put("fromUserPic", fromUserPic);

            jsonObject.put(EXTERN,extern);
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

    public static final Creator<GroupMuteMessage> CREATOR = new Creator<GroupMuteMessage>()
    {
        @Override
        public GroupMuteMessage createFromParcel(Parcel in)
        {
            return new GroupMuteMessage(in);
        }

        @Override
        public GroupMuteMessage[] newArray(int size)
        {
            return new GroupMuteMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        ParcelUtils.writeToParcel(dest,st);
        ParcelUtils.writeToParcel(dest,groupType);
        ParcelUtils.writeToParcel(dest,fromUserId);
        ParcelUtils.writeToParcel(dest,groupId);
        ParcelUtils.writeToParcel(dest,time);
        ParcelUtils.writeToParcel(dest,toUserId);
        ParcelUtils.writeToParcel(dest,muteType);
        ParcelUtils.writeToParcel(dest,head_pic);
        ParcelUtils.writeToParcel(dest,nick_name);
        ParcelUtils.writeToParcel(dest,fromUserName);
        ParcelUtils.writeToParcel(dest,fromUserPic);
    }
}
