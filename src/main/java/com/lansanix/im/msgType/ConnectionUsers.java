/*
 * Holds one connected user's profile (id, avatar, nickname, sex, age, slot index and connect time)
 * as a Parcelable value object with public fields plus matching getters and setters. It has no
 * JSON form of its own. The Parcel constructor and writeToParcel are its only serialization, and
 * both walk the same seven fields in the same order.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;

public class ConnectionUsers implements Parcelable {

    public static final Parcelable.Creator<ConnectionUsers> CREATOR = new Parcelable.Creator<ConnectionUsers>() {
        @Override
        public ConnectionUsers createFromParcel(Parcel source) {
            return new ConnectionUsers(source);
        }

        @Override
        public ConnectionUsers[] newArray(int size) {
            return new ConnectionUsers[size];
        }
    };

    public String userId;
    public int index;
    public long connectTime;
    public String headPic;
    public int sex;
    public String nickName;
    public int age;

    public ConnectionUsers() {
    }

    /**
     * The order here must mirror writeToParcel exactly: userId, headPic, index, connectTime, sex,
     * nickName, age. Reading a string slot as an int, or a long as an int, would throw every later
     * field out of step.
     */
    protected ConnectionUsers(Parcel in) {
        userId = ParcelUtils.readFromParcel(in);
        headPic = ParcelUtils.readFromParcel(in);
        index = ParcelUtils.readIntFromParcel(in);
        connectTime = ParcelUtils.readLongFromParcel(in);
        sex = ParcelUtils.readIntFromParcel(in);
        nickName = ParcelUtils.readFromParcel(in);
        age = ParcelUtils.readIntFromParcel(in);
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * age is not part of this text form, so two users who differ only in age print the same.
     */
    @Override
    public String toString() {
        return "ConnectionUsers{" +
                "userId='" + userId + '\'' +
                ", index=" + index +
                ", connectTime=" + connectTime +
                ", headPic='" + headPic + '\'' +
                ", sex=" + sex +
                ", nickName='" + nickName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * String, int and long values are written here, and each must be read back in the constructor
     * by the reader of the matching type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, headPic);
        ParcelUtils.writeToParcel(dest, index);
        ParcelUtils.writeToParcel(dest, connectTime);
        ParcelUtils.writeToParcel(dest, sex);
        ParcelUtils.writeToParcel(dest, nickName);
        ParcelUtils.writeToParcel(dest, age);
    }
}
