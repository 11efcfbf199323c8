/*
 * Carries an ordinary group chat message; its MessageTag sets ISCOUNTED and ISPERSISTED. encode
 * splits the fields into top-level data (group, sender id, text, type, time, mentioned user) and a
 * nested extern object holding sender display data, and the byte[] constructor reverses that
 * split. writeToParcel and the Parcel constructor copy the same fields, plus the base class's
 * MentionedInfo, in one fixed order. The no-argument constructor leaves fields at their defaults
 * for callers to fill before sending.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.util.Log;

import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "PIE:UserGroupMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GroupChatMessage extends MessageContent {
    private static final String EXTERN = "extern";
    public String groupType; //群类型
    public String fromUserId; //发送人id
    public String groupId; //群id
    public String message; //消息内容
    public int messageId;
    public String fromUserNickName; //发送人名称
    public String fromUserHeadPic; // 发送人头像
    public String messageType; //消息类型
    public long time; //发送时间
    /**
     * mentionedUserId, backMessage, toUserName and userType start as "" rather than null. A
     * payload that lacks one of these keys leaves "", and encode writes the key unless a caller
     * has set the field to null.
     */
    public String mentionedUserId = ""; //通知用户id
    public String backMessage = "";
    public String toUserName = ""; //对方用户昵称
    public String userType = "";
    public int sex;//发送方性别

    public GroupChatMessage() {
    }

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
            json.put("mentionedUserId", mentionedUserId);
            JSONObject extern = new JSONObject();
            extern.put("fromUserNickName", fromUserNickName);
            extern.put("fromUserHeadPic", fromUserHeadPic);
            extern.put("userType", userType);
            extern.put("backMessage", backMessage);
            extern.put("toUserName", toUserName);
            // The mention data comes from the base MessageContent and goes at the top level, not
            // inside extern. The key is added only when getJsonMentionInfo returns non-null, and
            // putOpt would also skip a null.
            if (getJsonMentionInfo() != null) {
                json.putOpt("mentionedInfo", getJsonMentionInfo());
            }
            extern.put("sex", sex);
            json.put(EXTERN, extern);
        } catch (JSONException e) {
            // A JSONException stops the remaining puts, so keys after the failing one, including
            // extern, are missing from the output.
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
     * Decodes the JSON written by encode. Keys are read in a fixed order inside one try, so the
     * first JSONException stops all parsing. For example, if mentionedInfo holds a string instead
     * of an object, getJSONObject throws; fromUserId keeps its value, but groupId, message and the
     * rest stay at their defaults.
     */
    public GroupChatMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
            LogUtils.i("hahahhaha" + jsonStr);
        } catch (UnsupportedEncodingException e) {
            ;
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("fromUserId")) {
                this.fromUserId = jsonObj.optString("fromUserId");
            }

            if (jsonObj.has("mentionedInfo")) {
                JSONObject info = jsonObj.getJSONObject("mentionedInfo");
                // Hands the parsed mention data to the base class, where getMentionedInfo and
                // writeToParcel pick it up.
                setMentionedInfo(parseJsonToMentionInfo(info));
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

            if (jsonObj.has("mentionedUserId")) {
                this.mentionedUserId = jsonObj.optString("mentionedUserId");
            }

            if (jsonObj.has("time")) {
                this.time = jsonObj.optLong("time");
            }

            if (jsonObj.has(EXTERN)) {
                // optString returns the text of a nested object, and that text is parsed again
                // here. extern is therefore accepted both as a JSON object and as a JSON string
                // holding one; any other text throws and ends parsing.
                JSONObject extern = new JSONObject(jsonObj.optString(EXTERN));
                if (extern.has("sex")) {
                    this.sex = extern.optInt("sex");
                }
                if (extern.has("fromUserNickName")) {
                    this.fromUserNickName = extern.optString("fromUserNickName");
                }

                if (extern.has("fromUserHeadPic")) {
                    this.fromUserHeadPic = extern.optString("fromUserHeadPic");
                }
                if (extern.has("userType")) {
                    this.userType = extern.optString("userType");
                }
                if (extern.has("backMessage")) {
                    this.backMessage = extern.optString("backMessage");
                }
                if (extern.has("toUserName")) {
                    this.toUserName = extern.optString("toUserName");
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
        // Parcel layout: eleven strings, then sex as an int, time as a long and the MentionedInfo.
        // The Parcel constructor reads the same types in the same order, so changing either side
        // alone shifts every later read.
        ParcelUtils.writeToParcel(parcel, groupType);
        ParcelUtils.writeToParcel(parcel, fromUserId);
        ParcelUtils.writeToParcel(parcel, groupId);
        ParcelUtils.writeToParcel(parcel, message);
        ParcelUtils.writeToParcel(parcel, fromUserNickName);
        ParcelUtils.writeToParcel(parcel, fromUserHeadPic);
        ParcelUtils.writeToParcel(parcel, mentionedUserId);
        ParcelUtils.writeToParcel(parcel, backMessage);
        ParcelUtils.writeToParcel(parcel, toUserName);
        ParcelUtils.writeToParcel(parcel, userType);
        ParcelUtils.writeToParcel(parcel, messageType);
        ParcelUtils.writeToParcel(parcel, sex);
        ParcelUtils.writeToParcel(parcel, time);
        ParcelUtils.writeToParcel(parcel, getMentionedInfo());
    }

    public static final Creator<GroupChatMessage> CREATOR = new Creator<GroupChatMessage>() {
        @Override
        public GroupChatMessage createFromParcel(Parcel parcel) {
            return new GroupChatMessage(parcel);
        }

        @Override
        public GroupChatMessage[] newArray(int i) {
            return new GroupChatMessage[i];
        }
    };

    public GroupChatMessage(Parcel parcel) {
        groupType = ParcelUtils.readFromParcel(parcel);
        fromUserId = ParcelUtils.readFromParcel(parcel);
        groupId = ParcelUtils.readFromParcel(parcel);
        message = ParcelUtils.readFromParcel(parcel);
        fromUserNickName = ParcelUtils.readFromParcel(parcel);
        fromUserHeadPic = ParcelUtils.readFromParcel(parcel);
        mentionedUserId = ParcelUtils.readFromParcel(parcel);
        backMessage = ParcelUtils.readFromParcel(parcel);
        toUserName = ParcelUtils.readFromParcel(parcel);
        userType = ParcelUtils.readFromParcel(parcel);
        messageType = ParcelUtils.readFromParcel(parcel);
        sex = ParcelUtils.readIntFromParcel(parcel);
        time = ParcelUtils.readLongFromParcel(parcel);
        // Reads the MentionedInfo written last by writeToParcel and stores it in the base class
        // rather than in a field of this class.
        setMentionedInfo(ParcelUtils.readFromParcel(parcel, MentionedInfo.class));
    }
}
