package com.lansanix.im.msgType;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The current song of a KTV room was cut. Received content named "PIE:AudioSongCut" decodes into
 * this class, with the user who cut it as its user info; the app also posts one itself with
 * self = true when the user cuts their own song. Flag NONE: neither stored locally nor counted as
 * unread.
 */
@MessageTag(value = "PIE:AudioSongCut", flag = MessageTag.NONE)
public class HaveSongChangeMessage extends MessageContent {

    public String groupType;
    public String groupId;
    public String fromUserId;
    /** True only for the app's own post; never on the wire. */
    private boolean self;

    public HaveSongChangeMessage(boolean self) {
        this.self = self;
    }

    /**
     * Every key is optional; an absent key leaves its field null and no user info is set.
     */
    public HaveSongChangeMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject object = new JSONObject(jsonStr);
            if (object.has("groupType")) {
                groupType = object.optString("groupType");
            }
            if (object.has("groupId")) {
                groupId = object.optString("groupId");
            }
            if (object.has("fromUserId")) {
                fromUserId = object.optString("fromUserId");
                setUserInfo(new UserInfo(fromUserId, null, null));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isSelf() {
        return self;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            object.put("groupType", groupType);
            object.put("groupId", groupId);
            object.put("fromUserId", fromUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            return object.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, self ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public HaveSongChangeMessage(Parcel parcel) {
        groupType = ParcelUtils.readFromParcel(parcel);
        groupId = ParcelUtils.readFromParcel(parcel);
        fromUserId = ParcelUtils.readFromParcel(parcel);
        self = ParcelUtils.readIntFromParcel(parcel) == 1;
        setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
    }

    public static final Creator<HaveSongChangeMessage> CREATOR = new Creator<HaveSongChangeMessage>() {
        @Override
        public HaveSongChangeMessage createFromParcel(Parcel source) {
            return new HaveSongChangeMessage(source);
        }

        @Override
        public HaveSongChangeMessage[] newArray(int size) {
            return new HaveSongChangeMessage[size];
        }
    };
}
