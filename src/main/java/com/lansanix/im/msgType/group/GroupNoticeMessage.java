/*
 * Group notice message tagged PIE:UserGroupNotice. It travels as UTF-8 JSON, with the sender's
 * uname and upic nested under an extern object, and as a Parcel of seven strings. encode writes
 * the flat fields, time and the nested extern. The byte[] constructor reads the flat fields, then
 * re-parses extern's text to get uname and upic. writeToParcel and the Parcel constructor share
 * the order groupType, fromUserId, groupId, notice, uname, upic, messageType, which must stay
 * aligned because Parcel reads are positional.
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

@MessageTag(value = "PIE:UserGroupNotice", flag = 1)
public class GroupNoticeMessage extends MessageContent {

    private static final String EXTERN ="extern";

    public String messageType;
    public String fromUserId;
    public String groupId;
    public String notice;
    public String groupType;
    public long time;
    public String uname;
    public String upic;
    public int messageId;

    public GroupNoticeMessage(Parcel in) {

        groupType = ParcelUtils.readFromParcel(in);
        fromUserId = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        notice = ParcelUtils.readFromParcel(in);
        uname = ParcelUtils.readFromParcel(in);
        upic = ParcelUtils.readFromParcel(in);
        messageType = ParcelUtils.readFromParcel(in);

    }

    public GroupNoticeMessage() {
    }

    public GroupNoticeMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        LogUtils.e(jsonStr);
        // All parsing sits in one try, so a JSONException keeps whatever fields were set before
        // it. For example, an extern that is empty or not valid JSON throws at the nested parse;
        // the five flat fields stay filled and uname and upic stay null.
        try {
            final JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("fromUserId")) {
                fromUserId = jsonObject.optString("fromUserId");
            }

            if (jsonObject.has("groupId")) {
                groupId = jsonObject.optString("groupId");
            }

            if (jsonObject.has("notice")) {
                notice = jsonObject.optString("notice");
            }

            if (jsonObject.has("groupType")) {
                groupType = jsonObject.optString("groupType");
            }

            if (jsonObject.has("messageType")) {
                messageType = jsonObject.optString("messageType");
            }

            if (jsonObject.has(EXTERN)) {
                // optString returns a nested object's JSON text, so this re-parse accepts extern
                // both as an object, as encode writes it, and as a string that holds JSON.
                JSONObject json = new JSONObject(jsonObject.optString(EXTERN));

                if (json.has("uname")) {
                    uname = json.optString("uname");
                }
                if (json.has("upic")) {
                    upic = json.optString("upic");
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

        // put drops null string fields, while time is always written as a number, 0 if it was
        // never set.
        JSONObject object = new JSONObject();
        try {

            object.put("groupType", groupType);
            object.put("fromUserId", fromUserId);
            object.put("groupId", groupId);
            object.put("notice", notice);
            object.put("messageType", messageType);
            object.put("time", time);

            JSONObject Object = new JSONObject();
            Object.put("uname", uname);
            Object.put("upic", upic);
            // extern goes out as a nested object, not a string, e.g. {"uname":"A","upic":"p"};
            // with both fields null it is written as {}.
            object.put(EXTERN, Object);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // UTF-8 support is mandatory on every Java platform, so this does not fall through to
            // null in practice.
            return object.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, notice);
        ParcelUtils.writeToParcel(dest, uname);
        ParcelUtils.writeToParcel(dest, upic);
        ParcelUtils.writeToParcel(dest, messageType);
    }

    public static final Parcelable.Creator<GroupNoticeMessage> CREATOR = new Parcelable.Creator<GroupNoticeMessage>() {

        @Override
        public GroupNoticeMessage createFromParcel(Parcel source) {
            return new GroupNoticeMessage(source);
        }

        @Override
        public GroupNoticeMessage[] newArray(int size) {
            return new GroupNoticeMessage[size];
        }
    };


}
