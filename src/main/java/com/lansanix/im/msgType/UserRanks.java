/*
 * A Parcelable holder for one ranking entry, with plain getters and setters. Its eight string
 * fields describe a user: audio id, user id, nickname, head picture, birthday, sex, online and
 * num. It is not a RongCloud message content and has no JSON form. It travels only through a
 * Parcel and is rebuilt via CREATOR from the protected constructor.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;

public class UserRanks implements Parcelable {

    /**
     * All eight values, including online and num, are stored as strings, so callers must parse
     * them before any numeric comparison or sorting.
     */
    public String audioId, userId, nickName, headPic, birthday, sex, online, num;

    public UserRanks() {

    }

    /**
     * Reads the eight fields in the same order writeToParcel writes them, audioId first and num
     * last. The values carry no keys, so adding a field on one side only misaligns every later
     * one.
     */
    protected UserRanks(Parcel in) {
        audioId = ParcelUtils.readFromParcel(in);
        userId = ParcelUtils.readFromParcel(in);
        nickName = ParcelUtils.readFromParcel(in);
        headPic = ParcelUtils.readFromParcel(in);
        birthday = ParcelUtils.readFromParcel(in);
        sex = ParcelUtils.readFromParcel(in);
        online = ParcelUtils.readFromParcel(in);
        num = ParcelUtils.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, audioId);
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, nickName);
        ParcelUtils.writeToParcel(dest, headPic);
        ParcelUtils.writeToParcel(dest, birthday);
        ParcelUtils.writeToParcel(dest, sex);
        ParcelUtils.writeToParcel(dest, online);
        ParcelUtils.writeToParcel(dest, num);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the Parcel machinery build instances through the protected constructor and allocate
     * typed arrays.
     */
    public static final Creator<UserRanks> CREATOR = new Creator<UserRanks>() {
        @Override
        public UserRanks createFromParcel(Parcel in) {
            return new UserRanks(in);
        }

        @Override
        public UserRanks[] newArray(int size) {
            return new UserRanks[size];
        }
    };

    public String getAudioId() {
        return audioId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    public String getOnline() {
        return online;
    }

    public String getNum() {
        return num;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
