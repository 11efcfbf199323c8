/*
 * Carries a group's list of ConnectionUsers together with group type, group id and st. encode and
 * the byte[] constructor move these four values through UTF-8 JSON. writeToParcel and the Parcel
 * constructor move the same four values through a Parcel in one shared order. The user list is
 * converted with fastjson, while the outer object uses org.json. Any key may be absent on read,
 * which leaves its field at the default.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "PIE:GroupConnectSync", flag = MessageTag.NONE)
public class GroupConnectSync extends MessageContent {
    public int groupType; //群类型
    public String groupId; //群id
    public List<ConnectionUsers> connectionUsers;
    public long st;

    /**
     * If the payload is not a JSON object, the JSONException is swallowed silently. The result
     * then has groupType 0, st 0, and null groupId and connectionUsers.
     */
    public GroupConnectSync(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("groupType")) {
                groupType = json.optInt("groupType");
            }
            if (json.has("groupId")) {
                groupId = json.optString("groupId");
            }
            if (json.has("st")) {
                st = json.optLong("st");
            }
            if (json.has("users")) {
                // optString returns the text of the users value whether it arrived as a JSON array
                // or, as encode writes it, as a string holding one. fastjson then parses that text
                // into ConnectionUsers objects.
                connectionUsers = JSON.parseArray(json.optString("users"), ConnectionUsers.class);
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();

        try {
            json.put("groupType", groupType);
            json.put("groupId", groupId);
            json.put("st", st);
            // A null or empty list leaves out the users key, so the receiver's connectionUsers
            // stays null instead of becoming an empty list.
            if (connectionUsers != null && connectionUsers.size() > 0) {
                json.put("users", JSON.toJSONString(connectionUsers));
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel, groupType);
        ParcelUtils.writeToParcel(parcel, groupId);
        ParcelUtils.writeToParcel(parcel, st);
        ParcelUtils.writeListToParcel(parcel, connectionUsers);
    }

    @Override
    public String toString() {
        return "GroupConnectSync{" +
                "groupType=" + groupType +
                ", groupId='" + groupId + '\'' +
                ", connectionUsers=" + connectionUsers +
                ", st=" + st +
                '}';
    }

    public static final Creator<GroupConnectSync> CREATOR = new Creator<GroupConnectSync>() {
        @Override
        public GroupConnectSync createFromParcel(Parcel parcel) {
            return new GroupConnectSync(parcel);
        }

        @Override
        public GroupConnectSync[] newArray(int i) {
            return new GroupConnectSync[i];
        }
    };

    public GroupConnectSync(Parcel parcel) {
        groupType = ParcelUtils.readIntFromParcel(parcel);
        groupId = ParcelUtils.readFromParcel(parcel);
        st = ParcelUtils.readLongFromParcel(parcel);
        connectionUsers = ParcelUtils.readListFromParcel(parcel, ConnectionUsers.class);
    }
}
