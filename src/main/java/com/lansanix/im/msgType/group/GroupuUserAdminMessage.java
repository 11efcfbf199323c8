/*
 * Carries a group-admin notice tagged "PIE:UserGroupAdmin" for one user, toUserId, in groupId,
 * with a state and toUserName under "extern". encode builds UTF-8 JSON, and the byte[] constructor
 * parses the same keys. Through CREATOR, writeToParcel and the Parcel constructor pass four
 * strings in matching order.
 */
package com.lansanix.im.msgType.group;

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

//设置群管理员通知
@MessageTag(value = "PIE:UserGroupAdmin", flag = 1)
public class GroupuUserAdminMessage extends MessageContent {
    public String groupId;
    public String toUserId;
    public String toUserName;
    public int messsgeId;
    public String state;
    public long time;
    private static final String EXTERN = "extern";

    public GroupuUserAdminMessage() {

    }

    /**
     * Four reads in writeToParcel's order: groupId, toUserId, toUserName, state. time is not
     * parceled and comes back as 0.
     */
    public GroupuUserAdminMessage(Parcel in) {
        groupId = ParcelUtils.readFromParcel(in);
        toUserId = ParcelUtils.readFromParcel(in);
        toUserName = ParcelUtils.readFromParcel(in);
        state = ParcelUtils.readFromParcel(in);

    }

    public GroupuUserAdminMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        LogUtils.e(jsonStr);

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("groupId")) {
                this.groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has("toUserId")) {
                this.toUserId = jsonObject.optString("toUserId");
            }

            // state is read with optString, so a numeric state such as 1 becomes the string "1".
            if (jsonObject.has("state")) {
                this.state = jsonObject.optString("state");
            }
            if (jsonObject.has("extern")) {
                // Uses the literal "extern" rather than EXTERN, so changing the constant alone
                // would change encoding but not decoding.
                JSONObject externJson = new JSONObject(jsonObject.optString("extern"));
                if (externJson.has("toUserName")) {
                    toUserName = externJson.optString("toUserName");
                }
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
            jsonObj.put("groupId", groupId);
            jsonObj.put("toUserId", toUserId);
            // state goes out as a JSON string, for example "1" rather than 1, even if it arrived
            // as a number.
            jsonObj.put("state", state);
            jsonObj.put("time", time);
            JSONObject json = new JSONObject();
            json.put("toUserName", toUserName);
            jsonObj.put(EXTERN, json);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // Null is returned only if UTF-8 encoding fails.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, toUserId);
        ParcelUtils.writeToParcel(dest, toUserName);
        ParcelUtils.writeToParcel(dest, state);
    }

    public static final Parcelable.Creator<GroupuUserAdminMessage> CREATOR = new Parcelable.Creator<GroupuUserAdminMessage>() {

        @Override
        public GroupuUserAdminMessage createFromParcel(Parcel source) {
            return new GroupuUserAdminMessage(source);
        }

        @Override
        public GroupuUserAdminMessage[] newArray(int size) {
            return new GroupuUserAdminMessage[size];
        }
    };
}
