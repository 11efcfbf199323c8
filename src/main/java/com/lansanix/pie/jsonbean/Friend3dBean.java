/*
 * Mutable holder for one user entry with profile fields, a friend flag and a third-party app key.
 * It is read and written only through plain getters and setters, with no checks and no defaults
 * beyond Java's zero values.
 */
package com.lansanix.pie.jsonbean;

public class Friend3dBean {
    /**
     * Held as a raw long; nothing here converts or checks it.
     */
    private long birthday;
    private boolean friend;
    private String headPic;
    private String nickName;
    private int sex;
    private String thirdAppKey;
    private String userId;

    public long getBirthday() {
        return birthday;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public String getThirdAppKey() {
        return thirdAppKey;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The boolean pairs an is-prefixed getter with setFriend, so bean-style tools see a property
     * named friend.
     */
    public boolean isFriend() {
        return friend;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setThirdAppKey(String thirdAppKey) {
        this.thirdAppKey = thirdAppKey;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
