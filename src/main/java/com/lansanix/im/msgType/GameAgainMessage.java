/*
 * Models a play-again game invite carrying a game id, name and cover, a group type and id, an
 * again id, and the sender's id, head picture and name. encode writes the first six as top-level
 * keys of a UTF-8 JSON object and puts the cover and sender details inside a nested extern object.
 * The byte[] constructor reads the same layout back. writeToParcel and the Parcel constructor pass
 * the same nine values through a Parcel in the same order as the JSON keys, and both must keep
 * that order.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏再来一局
 */

@MessageTag(value = "PIE:GameAgain")
public class GameAgainMessage extends MessageContent {

    public String againId;
    public int messageId;
    public String gamePic ;//游戏封面
    public int gameId;     //游戏id
    public String gameName;//游戏名字
    public int groupType;
    public String groupId;//群id
    public String toUid;
    public String fromUserHeadPic;
    public String fromUserName;
    public String fromUserId;
    public String targetId;

    public long time;

    private final String EXTERN = "extern";

    public GameAgainMessage() {

    }

    /**
     * Decoding errors are swallowed; a value whose key is missing keeps its default, 0 for the
     * ints and null for the strings.
     */
    public GameAgainMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            // Each top-level key is checked with has before it is read, so only keys actually
            // present overwrite fields.
            if (jsonObject.has("gameId")) {
                gameId = jsonObject.optInt("gameId");
            }
            if (jsonObject.has("groupType")) {
                groupType = jsonObject.optInt("groupType");
            }

            if (jsonObject.has("gameName")) {
                gameName = jsonObject.optString("gameName");
            }
            if (jsonObject.has("againId")) {
                againId = jsonObject.optString("againId");
            }
            if (jsonObject.has("fromUserId")) {
                fromUserId = jsonObject.optString("fromUserId");
            }
            if (jsonObject.has("groupId")) {
                groupId = jsonObject.optString("groupId");
            }

            // Unlike the top-level keys, extern fields are read without has, so a missing head
            // picture, name or cover becomes an empty string, not null.
            if (jsonObject.has(EXTERN)) {
                // optString returns the nested object as JSON text, which is then parsed again.
                JSONObject externJson = new JSONObject(
                        jsonObject.optString(EXTERN));
                fromUserHeadPic = externJson.optString("fromUserHeadPic");
                fromUserName = externJson.optString("fromUserName");
                gamePic = externJson.optString("gamePic");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<GameAgainMessage> CREATOR = new Parcelable.Creator<GameAgainMessage>() {

        @Override
        public GameAgainMessage createFromParcel(Parcel source) {
            return new GameAgainMessage(source);
        }

        @Override
        public GameAgainMessage[] newArray(int size) {
            return new GameAgainMessage[size];
        }
    };

    /**
     * Reads gameId and groupType as ints and then seven strings, the order writeToParcel uses; any
     * change to one side must also be made on the other.
     */
    public GameAgainMessage(Parcel in) {
        gameId = ParcelUtils.readIntFromParcel(in).intValue();
        groupType = ParcelUtils.readIntFromParcel(in).intValue();
        gameName = ParcelUtils.readFromParcel(in);
        againId = ParcelUtils.readFromParcel(in);
        fromUserId = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        fromUserHeadPic = ParcelUtils.readFromParcel(in);
        fromUserName = ParcelUtils.readFromParcel(in);
        gamePic = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Top-level keys come first; a null string field makes put drop its key, which the
            // decoder then treats as absent.
            jsonObj.put("gameId", gameId);
            jsonObj.put("groupType", groupType);
            jsonObj.put("gameName", gameName);
            jsonObj.put("againId", againId);
            jsonObj.put("fromUserId", fromUserId);
            jsonObj.put("groupId", groupId);

            // extern is always added, even when all three of its values are null and it ends up as
            // {}.
            JSONObject externJson = new JSONObject();
            externJson.put("fromUserHeadPic", fromUserHeadPic);
            externJson.put("fromUserName", fromUserName);
            externJson.put("gamePic", gamePic);
            jsonObj.put(EXTERN, externJson);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeToParcel(dest, gameId);
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, gameName);
        ParcelUtils.writeToParcel(dest, againId);
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, fromUserHeadPic);
        ParcelUtils.writeToParcel(dest, fromUserName);
        ParcelUtils.writeToParcel(dest, gamePic);

    }
}
