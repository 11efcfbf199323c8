/*
 * Carries a group host update between peers through the IM library: the byte[] constructor decodes
 * a UTF-8 JSON payload, encode() writes the same four keys back, and the Parcel constructor with
 * writeToParcel and CREATOR copy the object across a Parcel. The MessageTag flag NONE means the
 * library neither stores this message nor counts it as unread. The parcel order is groupId,
 * groupType, host, st. This differs from the JSON key order, and writeToParcel and the Parcel
 * constructor must keep the same order.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "PIE:VideoGroupHostUpdate", flag = MessageTag.NONE)
public class GroupHostUpdateMessage extends MessageContent {

    public String host;
    public String groupId;
    public int groupType;
    public long st;

    /**
     * A key is copied only when present, so a missing key leaves its field at null or 0. Malformed
     * JSON throws JSONException at the parse; it is swallowed, and every field keeps its default.
     */
    public GroupHostUpdateMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        LogUtils.e(jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("host")) {
                host = jsonObject.optString("host");
            }
            if (jsonObject.has("groupId")) {
                groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has("groupType")) {
                groupType = jsonObject.optInt("groupType");
            }
            if (jsonObject.has("st")) {
                st = jsonObject.optLong("st");
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        // JSONObject.put with a null value removes the key. A null host or groupId is therefore
        // left out of the payload, and the decoding constructor then leaves that field null, so
        // the round trip keeps it null.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("groupId", groupId);
            jsonObj.put("groupType", groupType);
            jsonObj.put("host", host);
            jsonObj.put("st", st);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 encoding is reported as unsupported; the caller then gets null
        // instead of bytes.
        return null;
    }

    /**
     * Reads must follow writeToParcel's order exactly. Reading host before groupType, for example,
     * would consume the int slot as a string and shift every later value.
     */
    public GroupHostUpdateMessage(Parcel in) {
        groupId = ParcelUtils.readFromParcel(in);
        groupType = ParcelUtils.readIntFromParcel(in);
        host = ParcelUtils.readFromParcel(in);
        st = ParcelUtils.readLongFromParcel(in);

    }

    public static final Parcelable.Creator<GroupHostUpdateMessage> CREATOR = new Parcelable.Creator<GroupHostUpdateMessage>() {
        @Override
        public GroupHostUpdateMessage createFromParcel(Parcel source) {
            return new GroupHostUpdateMessage(source);
        }

        @Override
        public GroupHostUpdateMessage[] newArray(int size) {
            return new GroupHostUpdateMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, host);
        ParcelUtils.writeToParcel(dest, st);

    }

    /**
     * Delegates to the base class, so this message contributes no searchable words of its own.
     */
    @Override
    public List<String> getSearchableWord() {
        return super.getSearchableWord();
    }

    @Override
    public String toString() {
        return "GroupHostUpdateMessage{" +
                "groupId='" + groupId + '\'' +
                ", groupType=" + groupType +
                ", host='" + host + '\'' +
                ", st=" + st +
                '}';
    }
}
