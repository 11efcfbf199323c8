/*
 * Holds one mic slot entry as a plain Parcelable: its index, its state and the user in it.
 * Equality and hashing depend on the user id alone.
 */
package com.lansanix.im.msgType.group;

import android.os.Parcel;
import android.os.Parcelable;

public class MicList implements Parcelable {
    public int audioIndex;//麦位索引
    public int audioIndexState;//麦位状态
    /**
     * Defaults to an empty string, so two freshly made entries compare equal.
     */
    public String userId = "";//用户id

    public MicList() {
    }

    /**
     * Reads the two ints, then the string, in the order writeToParcel uses.
     */
    protected MicList(Parcel in) {
        audioIndex = in.readInt();
        audioIndexState = in.readInt();
        userId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(audioIndex);
        dest.writeInt(audioIndexState);
        dest.writeString(userId);
    }

    /**
     * Only userId is compared, so entries for the same user at different audioIndex values are
     * equal. Sets and lists treat them as duplicates.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MicList micList = (MicList) o;

        return userId != null ? userId.equals(micList.userId) : micList.userId == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null id hashes to 0.
        return userId != null ? userId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "MicList{" +
                "audioIndex=" + audioIndex +
                ", audioIndexState=" + audioIndexState +
                ", userId='" + userId + '\'' +
                '}';
    }

    public static final Creator<MicList> CREATOR = new Creator<MicList>() {
        @Override
        public MicList createFromParcel(Parcel in) {
            return new MicList(in);
        }

        @Override
        public MicList[] newArray(int size) {
            return new MicList[size];
        }
    };
}
