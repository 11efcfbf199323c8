/*
 * A RongCloud message content tagged PIE:SystemRecall that carries seven string fields: group id
 * and picture, content, push id, recall type, st and title. The byte-array constructor decodes
 * incoming bytes as UTF-8 JSON, and encode builds the same JSON from the fields. The Parcel
 * constructor and writeToParcel carry the fields through CREATOR. The JSON form and the Parcel
 * form are kept separately, so adding a field means changing both.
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
 * 系统推送
 */
@MessageTag(value = "PIE:SystemRecall")
public class SystemRecall extends MessageContent {
    public String groupId;//群id
    public String groupPic;// 群头像
    public String content;//内容
    public String pushId;//推送id
    public String recallType;
    public String st;
    public String title;

    public SystemRecall() {

    }
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel values carry no
     * keys, so reordering either side puts later values into the wrong members.
     */
    public SystemRecall(Parcel in) {
        groupId = ParcelUtils.readFromParcel(in);
        groupPic = ParcelUtils.readFromParcel(in);
        content = ParcelUtils.readFromParcel(in);
        pushId = ParcelUtils.readFromParcel(in);
        recallType = ParcelUtils.readFromParcel(in);
        st = ParcelUtils.readFromParcel(in);
        title = ParcelUtils.readFromParcel(in);
    }

    /**
     * A field is copied only when its key is present, so a missing key leaves that field null
     * rather than empty. If the bytes are not valid JSON, the JSONObject constructor throws before
     * any field is set. The stack trace is printed and the object stays empty, and the exception
     * does not reach the caller.
     */
    public SystemRecall(byte[] data) {
        try {
            String jsonStr = new String(data, "UTF-8");
            // Logs the whole raw payload at error level for every message decoded.
            LogUtils.e(jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("content")) {
                content = jsonObject.optString("content");
            }
            if (jsonObject.has("groupId")) {
                groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has("groupPic")) {
                groupPic = jsonObject.optString("groupPic");
            }
            if (jsonObject.has("pushId")) {
                pushId = jsonObject.optString("pushId");
            }
            if (jsonObject.has("recallType")) {
                recallType = jsonObject.optString("recallType");
            }
            if (jsonObject.has("st")) {
                st = jsonObject.optString("st");
            }
            if (jsonObject.has("title")) {
                title = jsonObject.optString("title");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, groupPic);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, pushId);
        ParcelUtils.writeToParcel(dest, recallType);
        ParcelUtils.writeToParcel(dest, st);
        ParcelUtils.writeToParcel(dest, title);
    }
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // Android's JSONObject.put removes the key when the value is null, so unset fields are
            // left out of the payload and are null again after decoding.
            jsonObj.put("content", content);
            jsonObj.put("groupId", groupId);
            jsonObj.put("groupPic", groupPic);
            jsonObj.put("pushId", pushId);
            jsonObj.put("recallType", recallType);
            jsonObj.put("st", st);

            jsonObj.put("title", title);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        // UTF-8 is a charset every Java platform must support, so the catch and the null return
        // below are not expected to run.
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }


    public static final Creator<SystemRecall> CREATOR = new Creator<SystemRecall>() {
        @Override
        public SystemRecall createFromParcel(Parcel source) {
            return new SystemRecall(source);
        }

        @Override
        public SystemRecall[] newArray(int size) {
            return new SystemRecall[size];
        }
    };
}
