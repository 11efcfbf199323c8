/*
 * Describes a game invitation as IM message content. encode turns it into UTF-8 JSON and the
 * byte[] constructor reads it back; writeToParcel and the Parcel constructor copy it through an
 * Android Parcel via CREATOR. The JSON has two levels: ids and names sit at the top, while the
 * sender's picture, sender's name and game picture are nested in an object under the "extern" key.
 * Both JSON paths must keep that split, and both Parcel paths must keep the same order for the
 * eight fields they carry. The ISCOUNTED tag flag marks the message for unread counting by the IM
 * library.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏邀请
 */

@MessageTag(value = "PIE:GameInvite", flag = MessageTag.ISCOUNTED)
public class GameInviteMessage extends MessageContent {
    public int gameId;          //游戏id
    public int groupType;
    public String gameName;      //游戏名
    public String fromUserId;
    public String groupId;      //标识是哪个房间
    public String fromUserHeadPic;
    public String fromUserName; //用户名
    public String gamePic;    //游戏图片
    public String targetId;
    public int messageId;
    public long time;
    public String toUid;       //对方id
    private final String EXTERN = "extern";

    public GameInviteMessage() {
    }
    /**
     * Top-level ints go through optInt, which gives 0 when a value cannot be read as an int.
     * String fields stay null when their key is missing.
     */
    public GameInviteMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if(jsonObj.has("gameId")) {
                gameId = jsonObj.optInt("gameId");
            }
            if(jsonObj.has("groupType")) {
                groupType = jsonObj.optInt("groupType");
            }
            if(jsonObj.has("gameName")) {
                gameName = jsonObj.optString("gameName");
            }
            if(jsonObj.has("fromUserId")) {
                fromUserId = jsonObj.optString("fromUserId");
            }
            if(jsonObj.has("groupId")) {
                groupId = jsonObj.optString("groupId");
            }
            // The extern value is read as a string and parsed again, which accepts both the nested
            // object encode writes and a JSON string that holds such an object. For example,
            // {"extern":{"fromUserName":"A"}} gives fromUserName "A" and empty strings for the
            // other two, because optString returns "" for keys missing inside extern.
            if(jsonObj.has("extern")) {
                JSONObject jsonObject = new JSONObject(jsonObj.optString("extern"));
                fromUserHeadPic = jsonObject.optString("fromUserHeadPic");
                fromUserName = jsonObject.optString("fromUserName");
                gamePic = jsonObject.optString("gamePic");
            }
        } catch (JSONException e) {
            // Fields read before the failure keep their values; for example, a malformed extern
            // still leaves gameId through groupId set.
            e.printStackTrace();
        }
    }
    /**
     * Reads the two ints first and then six strings, in the same order writeToParcel uses. The int
     * reads must stay paired with the int writes, or every later string is misread.
     */
    public GameInviteMessage(Parcel in) {
        gameId = ParcelUtils.readIntFromParcel(in);
        groupType = ParcelUtils.readIntFromParcel(in);
        gameName =ParcelUtils.readFromParcel(in);
        fromUserId = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        fromUserHeadPic = ParcelUtils.readFromParcel(in);
        fromUserName = ParcelUtils.readFromParcel(in);
        gamePic = ParcelUtils.readFromParcel(in);
    }

    public static final Creator<GameInviteMessage> CREATOR = new Creator<GameInviteMessage>() {
        @Override
        public GameInviteMessage createFromParcel(Parcel source) {
            return new GameInviteMessage(source);
        }

        @Override
        public GameInviteMessage[] newArray(int size) {
            return new GameInviteMessage[size];
        }
    };

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("gameId", gameId);
            jsonObj.put("groupType", groupType);
            jsonObj.put("gameName", gameName);
            jsonObj.put("fromUserId", fromUserId);
            jsonObj.put("groupId", groupId);
            // Mirrors the extern block the byte[] constructor parses. Null entries are dropped
            // from it, so they decode back as empty strings rather than null.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fromUserHeadPic", fromUserHeadPic);
            jsonObject.put("fromUserName", fromUserName);
            jsonObject.put("gamePic", gamePic);
            jsonObj.put("extern", jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
             e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, gameId);
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, gameName);
        ParcelUtils.writeToParcel(dest, fromUserId);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, fromUserHeadPic);
        ParcelUtils.writeToParcel(dest, fromUserName);
        ParcelUtils.writeToParcel(dest, gamePic);
    }
}
