/*
 * Carries a group message with text, type and time, plus the sender's nickname, picture and sex in
 * a nested extern object. Its MessageTag flag is NONE, so unlike GroupChatMessage it sets neither
 * ISPERSISTED nor ISCOUNTED. encode and the byte[] constructor convert between the fields and
 * UTF-8 JSON. writeToParcel and the Parcel constructor copy the same nine fields in one fixed
 * order. It has none of GroupChatMessage's mention, backMessage, toUserName or userType fields.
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

@MessageTag(value = "PIE:GroupCustomMessage", flag = MessageTag.NONE)
public class GroupCustomMessage extends MessageContent {
    private static final String EXTERN = "extern";
    public String groupType; //群类型
    public String fromUserId; //发送人id
    public String groupId; //群id
    public String message; //消息内容
    public String fromUserNickName; //发送人名称
    /**
     * The extern key is fromUserPic, not the fromUserHeadPic key used by GroupChatMessage. A
     * reader of either class therefore finds no picture in the other class's payload.
     */
    public String fromUserPic; // 发送人头像
    public String messageType; //消息类型
    public long time; //发送时间
    public int sex; //发送人性别

    public GroupCustomMessage() {
    }

    /**
     * Fields other than the nested extern go at the top level. JSONObject.put drops a key whose
     * value is null, so unset string fields are absent from the output and come back null on
     * decode.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();

        try {
            json.put("groupType", groupType);
            json.put("fromUserId", fromUserId);
            json.put("groupId", groupId);
            json.put("message", message);
            json.put("messageType", messageType);
            json.put("time", time);
            JSONObject extern = new JSONObject();
            extern.put("fromUserNickName", fromUserNickName);
            extern.put("fromUserPic", fromUserPic);
            extern.put("sex", sex);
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


    /**
     * All reads share one try, so a JSONException stops parsing at that point and is ignored. For
     * example, an extern value that is not valid JSON leaves sex, fromUserNickName and fromUserPic
     * unset, while the top-level fields already read keep their values.
     */
    public GroupCustomMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ;
        }
        LogUtils.e(jsonStr);

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("fromUserId")) {
                this.fromUserId = jsonObj.optString("fromUserId");
            }

            if (jsonObj.has("groupId")) {
                this.groupId = jsonObj.optString("groupId");
            }

            if (jsonObj.has("message")) {
                this.message = jsonObj.optString("message");
            }

            if (jsonObj.has("groupType")) {
                this.groupType = jsonObj.optString("groupType");
            }

            if (jsonObj.has("messageType")) {
                this.messageType = jsonObj.optString("messageType");
            }

            if (jsonObj.has("time")) {
                this.time = jsonObj.optLong("time");
            }

            if (jsonObj.has(EXTERN)) {
                // Reparses the text that optString returns, so extern is accepted either as a
                // nested object or as a string containing one.
                JSONObject extern = new JSONObject(jsonObj.optString(EXTERN));
                if (extern.has("sex")) {
                    this.sex = extern.optInt("sex");
                }
                if (extern.has("fromUserNickName")) {
                    this.fromUserNickName = extern.optString("fromUserNickName");
                }

                if (extern.has("fromUserPic")) {
                    this.fromUserPic = extern.optString("fromUserPic");
                }
            }
        } catch (org.json.JSONException e) {
            ;
        }

    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Seven strings, then sex as an int and time as a long. The Parcel constructor reads the
        // same types in this order, so reordering only one side shifts every later read.
        ParcelUtils.writeToParcel(parcel, groupType);
        ParcelUtils.writeToParcel(parcel, fromUserId);
        ParcelUtils.writeToParcel(parcel, groupId);
        ParcelUtils.writeToParcel(parcel, message);
        ParcelUtils.writeToParcel(parcel, fromUserNickName);
        ParcelUtils.writeToParcel(parcel, fromUserPic);
        ParcelUtils.writeToParcel(parcel, messageType);
        ParcelUtils.writeToParcel(parcel, sex);
        ParcelUtils.writeToParcel(parcel, time);
    }

    public static final Creator<GroupCustomMessage> CREATOR = new Creator<GroupCustomMessage>() {
        @Override
        public GroupCustomMessage createFromParcel(Parcel parcel) {
            return new GroupCustomMessage(parcel);
        }

        @Override
        public GroupCustomMessage[] newArray(int i) {
            return new GroupCustomMessage[i];
        }
    };

    public GroupCustomMessage(Parcel parcel) {
        groupType = ParcelUtils.readFromParcel(parcel);
        fromUserId = ParcelUtils.readFromParcel(parcel);
        groupId = ParcelUtils.readFromParcel(parcel);
        message = ParcelUtils.readFromParcel(parcel);
        fromUserNickName = ParcelUtils.readFromParcel(parcel);
        fromUserPic = ParcelUtils.readFromParcel(parcel);
        messageType = ParcelUtils.readFromParcel(parcel);
        sex = ParcelUtils.readIntFromParcel(parcel);
        time = ParcelUtils.readLongFromParcel(parcel);
    }
}
