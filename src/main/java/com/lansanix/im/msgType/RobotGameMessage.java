/*
 * Carries a group id, a group type, the long value st and a list of
 * GroupMatchSuccessMessage.UserNode entries as an IM message content, tagged PIE:GroupMatchRobot
 * with the NONE flag. encode writes the scalars as plain JSON values and the list as fastjson text
 * under the users key, and the byte-array constructor reverses both. The parcel pair moves the
 * same four fields in a fixed order. There is no no-argument constructor, so instances come only
 * from bytes or a Parcel.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;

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
 * 匹配成功机器人消息
 */
@MessageTag(value = "PIE:GroupMatchRobot", flag = MessageTag.NONE)
public class RobotGameMessage extends MessageContent {
    //如果消息类型需要携带一些额外的信息，需要添加如下字段
    public String groupId;              // 组id
    public int groupType;               // 组类型
    public long st;
    /**
     * Single key name for the list, shared by encode and the byte-array constructor.
     */
    private final String userNode = "users";
    public List<GroupMatchSuccessMessage.UserNode> users;

    /**
     * Reads groupId, groupType, st, then users, the order writeToParcel uses; reordering either
     * side breaks the other.
     */
    public RobotGameMessage(Parcel parcel) {
        this.groupId = ParcelUtils.readFromParcel(parcel);
        this.groupType = ParcelUtils.readIntFromParcel(parcel);
        this.st = ParcelUtils.readLongFromParcel(parcel);
        this.users = ParcelUtils.readListFromParcel(parcel, GroupMatchSuccessMessage.UserNode.class);
    }

    public RobotGameMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        LogUtils.e(jsonStr);

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("groupId")) {
                this.groupId = jsonObject.optString("groupId");
            }

            if (jsonObject.has("groupType")) {
                this.groupType = jsonObject.optInt("groupType");
            }

            if (jsonObject.has(userNode)) {
                // The list is read as text and handed to fastjson, so both a string-encoded array,
                // as encode produces, and a real JSON array decode to the same list.
                this.users = JSON.parseArray(jsonObject.optString(userNode), GroupMatchSuccessMessage.UserNode.class);
            }

            if (jsonObject.has("st")) {
                this.st = jsonObject.optLong("st");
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
            jsonObj.put("groupId", groupId);
            jsonObj.put("st", st);
            // users is stored as a JSON string, not a nested array, matching how the byte-array
            // constructor reads it.
            jsonObj.put(userNode, JSON.toJSONString(users));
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, st);
        ParcelUtils.writeListToParcel(dest, users);
    }

    public static final Creator<RobotGameMessage> CREATOR = new Creator<RobotGameMessage>() {
        @Override
        public RobotGameMessage createFromParcel(Parcel in) {
            return new RobotGameMessage(in);
        }

        @Override
        public RobotGameMessage[] newArray(int size) {
            return new RobotGameMessage[size];
        }
    };

}
