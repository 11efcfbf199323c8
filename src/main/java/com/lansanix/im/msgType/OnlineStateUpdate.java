/*
 * Carries six strings about a user's online state and client as an IM message content, registered
 * under the tag PIE:OnlineStateUpdate. Senders build an instance with obtain, and encode turns it
 * into a flat UTF-8 JSON object for the wire. Receivers rebuild it with the byte-array
 * constructor, which reads the same keys back. For passing between Android components,
 * writeToParcel and the Parcel constructor (reached through CREATOR) copy the fields in one fixed
 * order that both sides must share.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.util.Log;

import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 在线状态变更消息类型
 */
@MessageTag("PIE:OnlineStateUpdate")
public class OnlineStateUpdate extends MessageContent {
    //如果消息类型需要携带一些额外的信息，需要添加如下字段
    public String fromUserId;
    public String online;
    public String clientImei;
    public String clientType;
    public String clientVersion;
    public String clientIp;

    /**
     * Lets Android recreate instances from a Parcel by handing it to the Parcel constructor.
     */
    public static final Creator<OnlineStateUpdate> CREATOR = new Creator<OnlineStateUpdate>() {
        @Override
        public OnlineStateUpdate createFromParcel(Parcel in) {
            return new OnlineStateUpdate(in);
        }

        @Override
        public OnlineStateUpdate[] newArray(int size) {
            return new OnlineStateUpdate[size];
        }
    };

    public OnlineStateUpdate() {

    }

    /**
     * Reads the six strings in exactly the order writeToParcel writes them; adding or reordering a
     * field in one method but not the other shifts every later value into the wrong field.
     */
    public OnlineStateUpdate(Parcel parcel) {
        this.fromUserId = ParcelUtils.readFromParcel(parcel);
        this.online = ParcelUtils.readFromParcel(parcel);
        this.clientImei = ParcelUtils.readFromParcel(parcel);
        this.clientType = ParcelUtils.readFromParcel(parcel);
        this.clientVersion = ParcelUtils.readFromParcel(parcel);
        this.clientIp = ParcelUtils.readFromParcel(parcel);
    }

    public OnlineStateUpdate(byte[] data) {
        String jsonStr = null;
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run; if it did, jsonStr would stay null.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        LogUtils.e(jsonStr);

        try {
            // Each key is copied only when present, so a missing key leaves its field null instead
            // of the empty string optString gives for absent names. For example
            // {"fromUserId":"u1","online":"1"} sets those two fields and leaves the four client
            // fields null. On a JSONException, fields already assigned keep their values.
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("fromUserId")) {
                this.fromUserId = jsonObject.optString("fromUserId");
            }
            if (jsonObject.has("online")) {
                this.online = jsonObject.optString("online");
            }
            if (jsonObject.has("clientImei")) {
                this.clientImei = jsonObject.optString("clientImei");
            }
            if (jsonObject.has("clientType")) {
                this.clientType = jsonObject.optString("clientType");
            }
            if (jsonObject.has("clientVersion")) {
                this.clientVersion = jsonObject.optString("clientVersion");
            }
            if (jsonObject.has("clientIp")) {
                this.clientIp = jsonObject.optString("clientIp");
            }
        } catch (JSONException e) {

        }
    }

    /**
     * The parameter order puts online before fromUserId, unlike the field order, so swapping the
     * first two arguments silently swaps the values.
     */
    public static OnlineStateUpdate obtain(String online, String fromUserId,String clientImei,String clientType,String clientVersion,String clientIp) {
        OnlineStateUpdate obtain = new OnlineStateUpdate();
        obtain.online = online;
        obtain.fromUserId = fromUserId;
        obtain.clientImei = clientImei;
        obtain.clientType = clientType;
        obtain.clientVersion = clientVersion;
        obtain.clientIp = clientIp;
        return obtain;
    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, so no content flags are reported.
        return 0;
    }

    /**
     * 将该对象序列化为一个Json字符串
     *
     * @return 一个Json字符串
     */
    @Override
    public byte[] encode() {
        // Each field goes under the same key the byte-array constructor reads. Android's
        // JSONObject drops a key whose value is null, so unset fields are left out rather than
        // sent as JSON null.
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("online", online);
            jsonObj.put("fromUserId", fromUserId);
            jsonObj.put("clientImei", clientImei);
            jsonObj.put("clientType", clientType);
            jsonObj.put("clientVersion", clientVersion);
            jsonObj.put("clientIp", clientIp);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // Returns null only if UTF-8 encoding were unavailable, so callers normally get the
            // JSON bytes.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return "OnlineStateUpdate{" +
                "fromUserId='" + fromUserId + '\'' +
                ", online='" + online + '\'' +
                ", clientImei='" + clientImei + '\'' +
                ", clientType='" + clientType + '\'' +
                ", clientVersion='" + clientVersion + '\'' +
                ", clientIp='" + clientIp + '\'' +
                '}';
    }

    /**
     * 将类的数据写入外部提供的 Parcel 中。
     *
     * @param dest  对象被写入的 Parcel。
     * @param flags 对象如何被写入的附加标志
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order, field for field.
        ParcelUtils.writeToParcel(dest, this.fromUserId);
        ParcelUtils.writeToParcel(dest, this.online);
        ParcelUtils.writeToParcel(dest, this.clientImei);
        ParcelUtils.writeToParcel(dest, this.clientType);
        ParcelUtils.writeToParcel(dest, this.clientVersion);
        ParcelUtils.writeToParcel(dest, this.clientIp);
    }
}
