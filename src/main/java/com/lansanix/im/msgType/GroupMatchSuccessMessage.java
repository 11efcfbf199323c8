/*
 * Message content registered under the tag "PIE:GroupMatchSuccess" that carries a group id, a
 * numeric group type, a timestamp and a list of users, each with an id, nickname, sex, avatar and
 * birthday. encode writes the scalar values as JSON fields and stores the list as array text made
 * by fastjson under the key "users". The byte[] constructor uses fastjson to turn that text back
 * into UserNode objects. writeToParcel and the Parcel constructor move groupId, groupType, st and
 * then the list, and each list entry goes through UserNode's own parcel methods and CREATOR.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群匹配成功消息
 */
@MessageTag(value = "PIE:GroupMatchSuccess", flag = 0)
public class GroupMatchSuccessMessage extends MessageContent
{
    //群消息通道组名称
    public int groupType;

    //群组 id
    public String groupId;
    //消息时间戳
    public long st;

    //匹配到的用户
    public List<UserNode> users;

    /**
     * The single key name used by both encode and the byte[] constructor, so the user list is read
     * and written under the same key.
     */
    private final String userNode = "users";


    /**
     * UserNode.class tells readListFromParcel how to rebuild the entries that writeListToParcel
     * wrote; the field order here mirrors writeToParcel.
     */
    public GroupMatchSuccessMessage(Parcel in)
    {
        groupId = ParcelUtils.readFromParcel(in);
        groupType = ParcelUtils.readIntFromParcel(in);
        st = ParcelUtils.readLongFromParcel(in);
        users = ParcelUtils.readListFromParcel(in,UserNode.class);
    }

    public GroupMatchSuccessMessage(byte[] data)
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

            if (jsonObject.has("groupId"))
            {
                groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has("groupType"))
            {
                groupType = jsonObject.optInt("groupType");
            }
            // optString returns the array's JSON text whether "users" arrived as a string, as
            // encode writes it, or as a nested array, so parseArray handles both forms; for
            // example [{"userId":"a","sex":1}] yields one UserNode with userId "a", sex 1 and its
            // other fields at their defaults.
            if (jsonObject.has(userNode))
            {
                users = JSON.parseArray(jsonObject.optString(userNode),UserNode.class);
            }
            if (jsonObject.has("st"))
            {
                st = jsonObject.optLong("st");
            }
        }
        catch (JSONException e)
        {
        }
    }

    public static final Creator<GroupMatchSuccessMessage> CREATOR = new Creator<GroupMatchSuccessMessage>()
    {
        @Override
        public GroupMatchSuccessMessage createFromParcel(Parcel in)
        {
            return new GroupMatchSuccessMessage(in);
        }

        @Override
        public GroupMatchSuccessMessage[] newArray(int size)
        {
            return new GroupMatchSuccessMessage[size];
        }
    };

    @Override
    public byte[] encode()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("groupType", groupType);
            jsonObject.put("groupId", groupId);
            jsonObject.put("st", st);
            // The list is turned into a string first, so the emitted JSON holds "users" as a
            // quoted string such as "[{...}]" rather than a nested array; fastjson reads each
            // UserNode through its getters, which gives the keys birthday, headPic, nickName, sex
            // and userId.
            jsonObject.put(userNode, JSON.toJSONString(users));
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
        ParcelUtils.writeToParcel(dest,groupId);
        ParcelUtils.writeToParcel(dest,groupType);
        ParcelUtils.writeToParcel(dest,st);
        ParcelUtils.writeListToParcel(dest,users);
    }

    /**
     * 用户信息
     */
    public static class UserNode implements Parcelable
    {
        /**
         * The fields are private, so fastjson builds and reads UserNode through the public no-arg
         * constructor, the setters and the getters below; renaming an accessor changes the JSON
         * key.
         */
        private String userId;
        private String nickName;
        private int sex;
        private String headPic;
        private long birthday;

        public UserNode(){}


        /**
         * Reads in the same order as writeToParcel: userId, nickName, sex, headPic, birthday.
         */
        protected UserNode(Parcel in)
        {
            userId = ParcelUtils.readFromParcel(in);
            nickName = ParcelUtils.readFromParcel(in);
            sex = ParcelUtils.readIntFromParcel(in);
            headPic = ParcelUtils.readFromParcel(in);
            birthday = ParcelUtils.readLongFromParcel(in);
        }

        public static final Creator<UserNode> CREATOR = new Creator<UserNode>()
        {
            @Override
            public UserNode createFromParcel(Parcel in)
            {
                return new UserNode(in);
            }

            @Override
            public UserNode[] newArray(int size)
            {
                return new UserNode[size];
            }
        };

        public long getBirthday()
        {
            return birthday;
        }

        public String getHeadPic()
        {
            return headPic;
        }

        public String getNickName()
        {
            return nickName;
        }

        public int getSex()
        {
            return sex;
        }

        public String getUserId()
        {
            return userId;
        }

        public void setBirthday(long birthday)
        {
            this.birthday = birthday;
        }

        public void setHeadPic(String headPic)
        {
            this.headPic = headPic;
        }

        public void setNickName(String nickName)
        {
            this.nickName = nickName;
        }

        public void setSex(int sex)
        {
            this.sex = sex;
        }

        public void setUserId(String userId)
        {
            this.userId = userId;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            ParcelUtils.writeToParcel(dest,userId);
            ParcelUtils.writeToParcel(dest,nickName);
            ParcelUtils.writeToParcel(dest,sex);
            ParcelUtils.writeToParcel(dest,headPic);
            ParcelUtils.writeToParcel(dest,birthday);
        }
    }
}
