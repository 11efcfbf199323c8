/*
 * A RongCloud message tagged PIE:UserDisable that carries no payload; the arrival of the type
 * itself is the signal. Every constructor ignores its input, writeToParcel writes nothing and
 * encode returns null.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * 用户封禁（用户被封禁时接受）
 */
@MessageTag(value = "PIE:UserDisable", flag = MessageTag.NONE)
public class UserDisableMessage extends MessageContent {

    public UserDisableMessage() {
    }

    public UserDisableMessage(Parcel in) {
    }

    public UserDisableMessage(byte[] data) {
    }


    public int describeContents() {
        return 0;
    }



    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * The byte-array constructor never reads its argument, so receiving this type does not depend
     * on what encode produces.
     */
    public byte[] encode() {
        return null;
    }

    public List<String> getSearchableWord() {
        return super.getSearchableWord();
    }

    public static final Creator<UserDisableMessage> CREATOR = new Creator<UserDisableMessage>() {

        public UserDisableMessage createFromParcel(Parcel source) {
            return new UserDisableMessage(source);
        }

        public UserDisableMessage[] newArray(int size) {
            return new UserDisableMessage[size];
        }
    };


}
