package com.lansanix.im.msgType.base;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.lansanix.sdk.config.LogUtils;

import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

/**
 * Base for JSON-bodied messages. Subclasses fill in readDataFromJson, writeData2Json and the
 * parcel pair, since every body here is empty.
 */
@SuppressLint("ParcelCreator")
public class PieMessage extends MessageContent implements RongMsgHelper {

    final String ENCODE = "UTF-8";

    public PieMessage() {
    }

    /**
     * Init the object from a Parcel.
     */
    public PieMessage(Parcel in) {
        // This runs before subclass field initializers. A subclass field with an initializer would
        // overwrite what its readDataFromParcel just set.
        readDataFromParcel(in);
    }

    @Override
    public void readDataFromParcel(Parcel in) {

    }

    public PieMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, ENCODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If decoding throws, jsonStr stays null and is still logged and passed on, so
        // readDataFromJson overrides must accept null.
        LogUtils.e(jsonStr);
        readDataFromJson(jsonStr);
    }

    @Override
    public void readDataFromJson(String jsonStr) {

    }

    @Override
    public String writeData2Json() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        try {
            // This needs a non-null string from writeData2Json. The base version returns null, so
            // any subclass that gets encoded must override it.
            return writeData2Json().getBytes(ENCODE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Write this to a Parcel.  Part of the Parcelable interface.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or PARCELABLE_WRITE_RETURN_VALUE.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }


    public static final Parcelable.Creator<PieMessage> CREATOR = new Parcelable.Creator<PieMessage>() {

        @Override
        public PieMessage createFromParcel(Parcel source) {
            return new PieMessage(source);
        }

        @Override
        public PieMessage[] newArray(int size) {
            return new PieMessage[size];
        }
    };
}
