/*
 * Decodes and encodes the Rong IM message PIE:DivideAward, which pairs an inviter object and a
 * list of award records with two string fields for split type and relation. Nested values go
 * through fastjson. On the way in, each is taken as JSON text and parsed into Invite or
 * InviteAward. On the way out, each is serialized with JSON.toJSONString and stored as a string
 * inside the outer org.json object. The Parcel constructor and writeToParcel carry the same four
 * fields in a fixed order.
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

@MessageTag(value = "PIE:DivideAward", flag = 0)
public class DivideAwardMessage extends MessageContent {

    public static final Parcelable.Creator<DivideAwardMessage> CREATOR = new Parcelable.Creator<DivideAwardMessage>() {

        @Override
        public DivideAwardMessage createFromParcel(Parcel parcel) {
            return new DivideAwardMessage(parcel);
        }

        @Override
        public DivideAwardMessage[] newArray(int size) {
            return new DivideAwardMessage[size];
        }
    };
    /**
     * 邀请人的对象
     */
    public Invite user;
    /**
     * 分成类型
     */
    public String divideType;
    /**
     * 分成关系
     */
    public String relation;
    /**
     * 邀请记录对象
     */
    public List<InviteAward> awards;

    /**
     * Reads user, divideType, relation and awards in writeToParcel's order; the class arguments
     * tell ParcelUtils which type to rebuild.
     */
    public DivideAwardMessage(Parcel in) {
        user = ParcelUtils.readFromParcel(in, Invite.class);
        divideType = ParcelUtils.readFromParcel(in);
        relation = ParcelUtils.readFromParcel(in);
        awards = ParcelUtils.readListFromParcel(in, InviteAward.class);
    }

    public DivideAwardMessage() {
    }

    public DivideAwardMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        LogUtils.e(jsonStr);
        // A malformed outer payload is swallowed silently, leaving every field null.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // "user" wins when both keys are present. encode only ever writes "inviter", so a
            // message built here and decoded again takes the second branch.
            if (jsonObject.has("user")) {
                this.user = JSON.parseObject(jsonObject.optString("user"), Invite.class);
            } else if (jsonObject.has("inviter")) {
                this.user = JSON.parseObject(jsonObject.optString("inviter"), Invite.class);
            }
            if (jsonObject.has("divideType")) {
                this.divideType = jsonObject.optString("divideType");
            }
            if (jsonObject.has("relation")) {
                this.relation = jsonObject.optString("relation");
            }
            if (jsonObject.has("awards")) {
                // optString returns the array's JSON text whether it arrived as a real array or as
                // a string, so fastjson can parse either form.
                this.awards = JSON.parseArray(jsonObject.optString("awards"), InviteAward.class);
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
        JSONObject json = new JSONObject();
        try {
            // The inviter is stored as a JSON string, such as "inviter":"{...}", not as a nested
            // object.
            if (user != null) {
                json.put("inviter", JSON.toJSONString(user));
            }
            json.put("divideType", divideType);
            json.put("relation", relation);
            // An empty list is left out just like a null one, so an empty awards list comes back
            // as null after a round trip.
            if (awards != null && awards.size() > 0) {
                json.put("awards", JSON.toJSONString(awards));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<InviteAward> getAwards() {
        return awards;
    }

    public void setAwards(List<InviteAward> awards) {
        this.awards = awards;
    }

    public String getDivideType() {
        return divideType;
    }

    public void setDivideType(String divideType) {
        this.divideType = divideType;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public Invite getUser() {
        return user;
    }

    public void setUser(Invite user) {
        this.user = user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, user);
        ParcelUtils.writeToParcel(dest, divideType);
        ParcelUtils.writeToParcel(dest, relation);
        ParcelUtils.writeToParcel(dest, awards);
    }
}
