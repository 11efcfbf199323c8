/*
 * Acts as an IM message content with no payload, registered under the tag PIE:FriendGift. Its
 * encoded form is an empty byte array and its parcel form writes and reads nothing, so an instance
 * holds no fields at all.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "PIE:FriendGift", flag = 3)
public class PetNoticeMessage extends MessageContent {

    public PetNoticeMessage() {
    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing.
     */
    public PetNoticeMessage(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<PetNoticeMessage> CREATOR = new Creator<PetNoticeMessage>() {
        @Override
        public PetNoticeMessage createFromParcel(Parcel in) {
            return new PetNoticeMessage(in);
        }

        @Override
        public PetNoticeMessage[] newArray(int size) {
            return new PetNoticeMessage[size];
        }
    };

}
