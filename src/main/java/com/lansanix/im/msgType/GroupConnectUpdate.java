/*
 * Carries one user's connection change in a group: state, index and connectTime, alongside the
 * group id and type and the user's picture, sex, age and name. encode puts the user profile inside
 * a nested extern object, and the byte[] constructor reads it back from there. writeToParcel and
 * the Parcel constructor flatten all ten values in one shared order. The age field travels under
 * the JSON key birthday in both directions.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.util.Log;

import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "PIE:GroupConnectUpdate", flag = MessageTag.NONE)
public class GroupConnectUpdate extends MessageContent {
    /**
     * fromUserId, pic and userName start as "", so they stay non-null when the payload lacks their
     * keys. groupId has no default and stays null.
     */
    public String fromUserId = "";
    public int state; //状态
    public int sex;
    public int age;
    public String pic = "";
    public String userName = "";
    public String groupId; //群id
    public int groupType; // 群类型
    public int index; //序号
    public long connectTime; //连接时间戳
    /**
     * Unlike the static EXTERN in GroupChatMessage and GroupCustomMessage, this key is an instance
     * field, so toString also prints it.
     */
    private String EXTERN = "extern";

    public GroupConnectUpdate() {
    }

    /**
     * Reads the top-level keys first, then the nested extern object. A JSONException ends parsing
     * without logging. If extern is not valid JSON, the top-level fields already read keep their
     * values, while pic, sex, age and userName keep their defaults.
     */
    public GroupConnectUpdate(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        LogUtils.e("GroupConnectUpdate", "GroupConnectUpdate--->" + jsonStr);
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("fromUserId")) {
                fromUserId = json.optString("fromUserId");
            }
            if (json.has("state")) {
                state = json.optInt("state");
            }
            if (json.has("groupType")) {
                groupType = json.optInt("groupType");
            }
            if (json.has("groupId")) {
                groupId = json.optString("groupId");
            }
            if (json.has("index")) {
                index = json.optInt("index");
            }
            if (json.has("connectTime")) {
                connectTime = json.optLong("connectTime");
            }
            if (json.has(EXTERN)) {
                // optString gives the text of extern whether it arrived as an object or as a
                // string, and that text is parsed again.
                JSONObject extern = new JSONObject(json.optString(EXTERN));
                if (extern.has("pic")) {
                    pic = extern.optString("pic");
                }
                if (extern.has("sex")) {
                    sex = extern.optInt("sex");
                }
                if (extern.has("birthday")) {
                    // age is filled from the birthday key. optInt accepts a number or a numeric
                    // string, so {"birthday":"25"} gives 25, while a non-numeric value gives 0.
                    age = extern.optInt("birthday");
                }
                if (extern.has("userName")) {
                    userName = extern.optString("userName");
                }
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();

        try {
            json.put("fromUserId", fromUserId);
            json.put("state", state);
            json.put("groupType", groupType);
            json.put("groupId", groupId);
            json.put("connectTime", connectTime);
            json.put("index", index);
            // Profile values go into extern, with age written as birthday so that the byte[]
            // constructor can read it back. A null pic or userName drops that key.
            JSONObject extern = new JSONObject();
            extern.put("pic", pic);
            extern.put("sex", sex);
            extern.put("birthday", age);
            extern.put("userName", userName);
            json.put(EXTERN, extern);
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
        // The parcel order differs from the JSON key order. The Parcel constructor must read the
        // same types in this exact sequence, or every later field is read from the wrong slot.
        ParcelUtils.writeToParcel(parcel, fromUserId);
        ParcelUtils.writeToParcel(parcel, state);
        ParcelUtils.writeToParcel(parcel, groupType);
        ParcelUtils.writeToParcel(parcel, groupId);
        ParcelUtils.writeToParcel(parcel, pic);
        ParcelUtils.writeToParcel(parcel, sex);
        ParcelUtils.writeToParcel(parcel, age);
        ParcelUtils.writeToParcel(parcel, userName);
        ParcelUtils.writeToParcel(parcel, connectTime);
        ParcelUtils.writeToParcel(parcel, index);
    }

    @Override
    public String toString() {
        return "GroupConnectUpdate{" +
                "fromUserId='" + fromUserId + '\'' +
                ", state=" + state +
                ", sex=" + sex +
                ", birthday=" + age +
                ", pic='" + pic + '\'' +
                ", userName='" + userName + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupType=" + groupType +
                ", index=" + index +
                ", connectTime  =" + connectTime +
                ", EXTERN='" + EXTERN + '\'' +
                '}';
    }

    public static final Creator<GroupConnectUpdate> CREATOR = new Creator<GroupConnectUpdate>() {
        @Override
        public GroupConnectUpdate createFromParcel(Parcel parcel) {
            return new GroupConnectUpdate(parcel);
        }

        @Override
        public GroupConnectUpdate[] newArray(int i) {
            return new GroupConnectUpdate[i];
        }
    };

    public GroupConnectUpdate(Parcel parcel) {
        fromUserId = ParcelUtils.readFromParcel(parcel);
        state = ParcelUtils.readIntFromParcel(parcel);
        groupType = ParcelUtils.readIntFromParcel(parcel);
        groupId = ParcelUtils.readFromParcel(parcel);
        pic = ParcelUtils.readFromParcel(parcel);
        sex = ParcelUtils.readIntFromParcel(parcel);
        age = ParcelUtils.readIntFromParcel(parcel);
        userName = ParcelUtils.readFromParcel(parcel);
        connectTime = ParcelUtils.readLongFromParcel(parcel);
        index = ParcelUtils.readIntFromParcel(parcel);
    }
}
