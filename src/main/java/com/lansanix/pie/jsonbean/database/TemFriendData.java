/*
 * Holds the same six fields as FriendData, with the same types, getters, setters and constructor
 * order, but as a separate type. No method here converts between the two classes.
 */
package com.lansanix.pie.jsonbean.database;

public class TemFriendData {
    public String userId;
    public String selfUserId;
    public String nickName;
    public String headPic;
    /**
     * sex and birthday are boxed, so either one can be null, unlike a primitive field.
     */
    public Integer sex;
    public Long birthday;


    /**
     * Assigns the six arguments in the order the fields are declared; passing null for sex or
     * birthday is allowed because both are boxed.
     */
    public TemFriendData(String userId, String selfUserId, String nickName, String headPic, Integer sex,
                         Long birthday) {
        this.userId = userId;
        this.selfUserId = selfUserId;
        this.nickName = nickName;
        this.headPic = headPic;
        this.sex = sex;
        this.birthday = birthday;
    }


    public TemFriendData() {
    }


    public Long getBirthday() {
        return this.birthday;
    }


    public String getHeadPic() {
        return this.headPic;
    }


    public String getNickName() {
        return this.nickName;
    }


    public String getSelfUserId() {
        return this.selfUserId;
    }


    public Integer getSex() {
        return this.sex;
    }


    public String getUserId() {
        return this.userId;
    }


    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }


    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }


    public void setNickName(String nickName) {
        this.nickName = nickName;
    }


    public void setSelfUserId(String selfUserId) {
        this.selfUserId = selfUserId;
    }


    public void setSex(Integer sex) {
        this.sex = sex;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

}
