/*
 * Two-field message, an int type and a String msg, that plugs into PieMessage's hooks. The base
 * byte[] constructor decodes UTF-8 text and passes it to readDataFromJson. The base encode turns
 * the text from writeData2Json into UTF-8 bytes. The Parcel constructor goes through
 * readDataFromParcel, which reads type and then msg.
 */
package com.lansanix.im.msgType.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.rong.common.ParcelUtils;

public class TestMessage extends PieMessage {

    /**
     * These fields must stay without initializers, because the super constructor fills them
     * through the overridden read hooks; subclass initializers run after that and would overwrite
     * the decoded values.
     */
    public int type;
    public String msg;

    public static final Parcelable.Creator<TestMessage> CREATOR = new Parcelable.Creator<TestMessage>() {
        @Override
        public TestMessage createFromParcel(Parcel source) {
            return new TestMessage(source);
        }

        @Override
        public TestMessage[] newArray(int size) {
            return new TestMessage[size];
        }
    };

    /**
     * Init the object from a Parcel.
     */
    public TestMessage(Parcel in) {
        super(in);
    }

    public TestMessage(byte[] data) {
        super(data);
    }

    /******************************** Override public method Start ********************************************/
    @Override
    public void readDataFromJson(String jsonStr) {
        super.readDataFromJson(jsonStr);
        JSONObject jsonObj = JSON.parseObject(jsonStr);

        // A key absent from the JSON leaves its field at the default, 0 or null.
        if (jsonObj.containsKey("type")) {
            type = jsonObj.getIntValue("type");
        }

        if (jsonObj.containsKey("msg")) {
            msg = jsonObj.getString("msg");
        }

    }

    @Override
    public void readDataFromParcel(Parcel in) {
        super.readDataFromParcel(in);
        type = ParcelUtils.readIntFromParcel(in);
        msg = ParcelUtils.readFromParcel(in);
    }

    /**
     * use fast json
     */
    @Override
    public String writeData2Json() {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("type", type);
        jsonObj.put("msg", msg);

        return jsonObj.toJSONString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, msg);
    }
}
