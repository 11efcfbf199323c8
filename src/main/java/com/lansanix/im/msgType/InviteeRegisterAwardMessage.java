/*
 * Carries an Invite and a separate list of InviteAward entries. It is registered with the Rong
 * client under MessageType.INVITEE_REGISTER_AWARD with flag 0, which the Rong library treats as
 * neither stored nor counted. In JSON both members are nested as strings produced by fastjson. In
 * a parcel the Invite goes first and the list second. The Invite has its own awards list, which is
 * independent of this message's list.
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

@MessageTag(value = MessageType.INVITEE_REGISTER_AWARD, flag = 0)
public class InviteeRegisterAwardMessage extends MessageContent {

    public static final Creator<InviteeRegisterAwardMessage> CREATOR = new Creator<InviteeRegisterAwardMessage>() {

        @Override
        public InviteeRegisterAwardMessage createFromParcel(Parcel source) {

            return new InviteeRegisterAwardMessage(source);
        }

        @Override
        public InviteeRegisterAwardMessage[] newArray(int size) {
            return new InviteeRegisterAwardMessage[size];
        }
    };
    public Invite invite;
    public List<InviteAward> awards;

    public InviteeRegisterAwardMessage() {
    }

    /**
     * The Invite is read as a Parcelable and the list after it, matching the order in
     * writeToParcel.
     */
    public InviteeRegisterAwardMessage(Parcel source) {

        invite = ParcelUtils.readFromParcel(source, Invite.class);
        awards = ParcelUtils.readListFromParcel(source, InviteAward.class);
    }

    public InviteeRegisterAwardMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        LogUtils.e(jsonStr);

        try {
            // Each member is a string of JSON inside the outer object, and fastjson parses it into
            // an Invite or a list of InviteAward. A missing key leaves its member null, and text
            // that is not a JSON object leaves both members null.
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has( "invite")) {
                invite = JSON.parseObject(jsonObj.optString( "invite"), Invite.class);
            }
            if (jsonObj.has( "awards")) {
                awards = JSON.parseArray(jsonObj.optString( "awards"), InviteAward.class);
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
            // A null Invite, a null list and an empty list are all omitted, so each of them
            // decodes as null.
            if (invite != null)
                jsonObj.put( "invite", JSON.toJSONString(invite));
            if (awards != null && awards.size() > 0)
                jsonObj.put( "awards", JSON.toJSONString(awards));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObj.toString();
        try {
            return jsonStr.getBytes( "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<InviteAward> getAwards() {
        return awards;
    }

    public Invite getInvite() {
        return invite;
    }

    public void setAwards(List<InviteAward> awards) {
        this.awards = awards;
    }

    public void setInvite(Invite invite) {
        this.invite = invite;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the order of the Parcel constructor: the Invite first, then the list.
        ParcelUtils.writeToParcel(dest, invite);
        ParcelUtils.writeToParcel(dest, awards);
    }
}
