/*
 * Converts a six-string group event, registered with the Rong client under the type string in
 * MessageType.AUDIO_SONG_START, to and from UTF-8 JSON and Android parcels. encode() writes the
 * fields as JSON and the byte[] constructor reads them back; the field operatedUserId travels
 * under the key "toUserId". writeToParcel and the Parcel constructor copy the same six fields in
 * one fixed order. The JSON path and the parcel path are separate, so a new field must be added to
 * both.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.os.Parcelable;

import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(MessageType.AUDIO_SONG_START)
public class GroupSongConnectMessage extends MessageContent {
    /**
     * The Android runtime uses this creator to rebuild instances from a Parcel; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<GroupSongConnectMessage> CREATOR = new Parcelable.Creator<GroupSongConnectMessage>() {
        @Override
        public GroupSongConnectMessage createFromParcel(Parcel source) {
            return new GroupSongConnectMessage(source);
        }

        @Override
        public GroupSongConnectMessage[] newArray(int size) {
            return new GroupSongConnectMessage[size];
        }
    };
    public String groupType;
    public String groupId;
    public String fromUserId;
    private String extern;
    private String operatedUserId;
    private String state;

    public GroupSongConnectMessage() {
    }

    /**
     * Reads in the order writeToParcel writes: groupType, fromUserId, groupId, operatedUserId,
     * extern, state. Swapping two reads would put one string into the other's field without any
     * error.
     */
    public GroupSongConnectMessage(Parcel source) {
        groupType = ParcelUtils.readFromParcel(source);
        fromUserId = ParcelUtils.readFromParcel(source);
        groupId = ParcelUtils.readFromParcel(source);
        operatedUserId = ParcelUtils.readFromParcel(source);
        extern = ParcelUtils.readFromParcel(source);
        state = ParcelUtils.readFromParcel(source);
    }

    public GroupSongConnectMessage(byte[] data) {
        String jsonStr = null;
        try {
            // Every Java platform must support UTF-8, so the catch does not run and jsonStr holds
            // the decoded text.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        LogUtils.e("GroupMuteMessage", jsonStr);

        try {
            // A key is copied only when it is present, so a payload such as {"groupId":"7"} leaves
            // the other five fields null. Text that is not a JSON object makes this constructor
            // throw, and every field stays null.
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has( "groupType")) {
                groupType = jsonObj.optString( "groupType");
            }
            if (jsonObj.has( "state")) {
                state = jsonObj.optString( "state");
            }
            if (jsonObj.has( "groupId")) {
                groupId = jsonObj.optString( "groupId");
            }
            if (jsonObj.has( "fromUserId")) {
                fromUserId = jsonObj.optString( "fromUserId");
            }
            if (jsonObj.has( "toUserId")) {
                operatedUserId = jsonObj.optString( "toUserId");
            }
            if (jsonObj.has( "extern")) {
                extern = jsonObj.optString( "extern");
            }
        } catch (JSONException e) {
            e.printStackTrace();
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
            // org.json removes the mapping when the value is null, so null fields are left out of
            // the output. The byte[] constructor then skips the absent key, and the field comes
            // back as null.
            jsonObj.put( "groupType", groupType);
            jsonObj.put( "extern", extern);
            jsonObj.put( "state", state);
            jsonObj.put( "fromUserId", fromUserId);
            jsonObj.put( "groupId", groupId);
            jsonObj.put( "toUserId", operatedUserId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            return jsonObj.toString().getBytes( "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    public String getExtern() {
        return extern;
    }

    public String getState() {
        return state;
    }

    public void setExtern(String extern) {
        this.extern = extern;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, operatedUserId);
        ParcelUtils.writeToParcel(dest, extern);
        ParcelUtils.writeToParcel(dest, state);
    }
}
