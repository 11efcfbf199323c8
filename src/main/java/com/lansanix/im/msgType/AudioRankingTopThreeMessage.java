/*
 * Carries the top three ranking update of a voice room as message content. The byte[] constructor
 * decodes a UTF-8 JSON payload and parses the nested userRanks list with fastjson. encode writes
 * the fields back, with that list stored as a JSON string. writeToParcel and the Parcel
 * constructor move the same five values through ParcelUtils in matching order.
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

/**
 * 语音前三主播更新
 */
@MessageTag(value = "PIE:RoomRankPicture")
public class AudioRankingTopThreeMessage extends MessageContent {
    public int groupType=0;
    public String groupId;
    public String fromUserId;
    public long st=0;
    /**
     * Stays null when the payload lacks userRanks; since encode writes no key for a null or empty
     * list, an empty list decodes back as null.
     */
    public List<UserRanks> userRanks;

  public AudioRankingTopThreeMessage() {
    }


    /**
     * Reads int, string, string, long, then a list of UserRanks, in writeToParcel's order.
     */
    protected AudioRankingTopThreeMessage(Parcel in) {

        groupType = ParcelUtils.readIntFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        fromUserId = ParcelUtils.readFromParcel(in);
        st = ParcelUtils.readLongFromParcel(in);
        userRanks=ParcelUtils.readListFromParcel(in,UserRanks.class);
    }

    public AudioRankingTopThreeMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            // A JSONException ends parsing silently, so fields not yet read keep their defaults.
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("groupType")) {
                groupType = jsonObject.optInt("groupType");
            }
            if (jsonObject.has("groupId")) {
                groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has("fromUserId")) {
                fromUserId = jsonObject.optString("fromUserId");
            }
            if (jsonObject.has("st")) {
                st = jsonObject.optLong("st");
            }
            if (jsonObject.has("userRanks")) {
                // optString yields JSON text whether userRanks arrives as a string, as encode
                // writes it, or as a real array, and fastjson parses that text into UserRanks
                // objects.
                userRanks = JSON.parseArray(jsonObject.optString("userRanks"), UserRanks.class);
            }

        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupType", groupType);
            jsonObject.put("groupId", groupId);
            jsonObject.put("fromUserId", fromUserId);
            jsonObject.put("st", st);
            // The key is omitted for a null or empty list; two ranks, for example, encode as a
            // userRanks string holding a two element JSON array, not as a nested array.
            if (userRanks != null && userRanks.size() > 0) {
                jsonObject.put("userRanks", JSON.toJSONString(userRanks));
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when encoding the JSON text as UTF-8 fails.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, st);
        // The list goes last, matching readListFromParcel at the end of the Parcel constructor.
        ParcelUtils.writeListToParcel(dest, userRanks);
    }

    /**
     * Parcelable factory that rebuilds the message through the Parcel constructor.
     */
    public static final Creator<AudioRankingTopThreeMessage> CREATOR = new Creator<AudioRankingTopThreeMessage>() {
        @Override
        public AudioRankingTopThreeMessage createFromParcel(Parcel in) {
            return new AudioRankingTopThreeMessage(in);
        }

        @Override
        public AudioRankingTopThreeMessage[] newArray(int size) {
            return new AudioRankingTopThreeMessage[size];
        }
    };
}
