/*
 * Holds one blacklist entry as plain mutable properties. It has a no-argument constructor and a
 * constructor that sets every field at once.
 */
package com.lansanix.pie.jsonbean;

/**
 * A blacklisted friend: read from security_friend_black_all and kept in the local DB, keyed by
 * friendId.
 */
public class SelectBlacklistBean {
    /**
     * Boxed, so it stays null until set, unlike the primitive fields.
     */
    private Long friendId;
    private String headPic;
    /**
     * Also boxed, so an unset birthday reads as null. An unset createTime reads as 0 because it is
     * a primitive.
     */
    private Long birthday;
    /**
     * A primitive int, so an unset sex reads as 0. The code gives no meaning to its values.
     */
    private int sex;
    private String nickName;
    private long createTime;

    public SelectBlacklistBean() {
    }

    public SelectBlacklistBean(Long friendId, String headPic, Long birthday, int sex, String nickName, long createTime) {
        this.friendId = friendId;
        this.headPic = headPic;
        this.birthday = birthday;
        this.sex = sex;
        this.nickName = nickName;
        this.createTime = createTime;
    }

    public Long getFriendId() {
        return friendId;
    }

    public void setFriendId(Long friendId) {
        this.friendId = friendId;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
