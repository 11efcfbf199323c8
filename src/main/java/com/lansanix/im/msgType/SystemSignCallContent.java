/*
 * A RongCloud message content tagged PIE:SignCallPush that holds a sign-in notice's title and
 * content. It is converted to and from a UTF-8 JSON object for transport, and to and from a Parcel
 * through CREATOR. Both fields start as empty strings, so a payload lacking either key still gives
 * non-null values.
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
 * 签到通知， title 通知标题， content 通知内容
 */
@MessageTag(value = "PIE:SignCallPush")
public class SystemSignCallContent extends MessageContent {
    private static final String EXTERN = "extern";

    public String title = "";
    public String content = "";
    public SystemSignCallContent() {
    }

    /**
     * Must read in the same order as writeToParcel: title first, then content.
     */
    public SystemSignCallContent(Parcel in) {
        title = ParcelUtils.readFromParcel(in);
        content = ParcelUtils.readFromParcel(in);

    }

    public SystemSignCallContent(byte[] data) {
        String parseStr = null;
        try {
            parseStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        LogUtils.e(parseStr);
        // A JSON parse failure is swallowed silently, which leaves both fields at their
        // empty-string defaults. For example, {"title":"Check in"} yields title "Check in" and
        // content "".
        try {
            JSONObject jsonObject = new JSONObject(parseStr);
            if (jsonObject.has("title")) {
                title = jsonObject.optString("title");
            }
            if (jsonObject.has("content")) {
                content = jsonObject.optString("content");
            }

        } catch (JSONException e) {
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, content);

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Both keys are written unless a field was set to null after construction, in which
            // case put drops that key.
            jsonObj.put("title", title);
            jsonObj.put("content", content);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        String data = jsonObj.toString();
        try {
            return data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }



    public static final Creator<SystemSignCallContent> CREATOR = new Creator<SystemSignCallContent>() {
        @Override
        public SystemSignCallContent createFromParcel(Parcel source) {
            return new SystemSignCallContent(source);
        }

        @Override
        public SystemSignCallContent[] newArray(int size) {
            return new SystemSignCallContent[size];
        }
    };
}
