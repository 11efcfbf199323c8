/*
 * Mutable profile record for one friend, with int fields gisX and gisY, a Group, online and check
 * flags, sex and user type. It does no validation, and each accessor just reads or writes its
 * field.
 */
package com.lansanix.pie.jsonbean;

public class FriendBean {
    private long birthday;
    private int gisX;
    private int gisY;
    /**
     * Holds the Group reference passed to setGroup as it is given; nothing here fills it by
     * default, so it stays null until set.
     */
    private Group group;
    private String headPic;
    /**
     * The field is named isCheck, but its accessors are isCheck and setCheck, so bean-style tools
     * see a property named check rather than isCheck.
     */
    private boolean isCheck;
    private String nickName;
    private boolean online;
    private int sex;
    private String userId;
    private int userType;

    public long getBirthday() {
        return birthday;
    }

    public int getGisX() {
        return gisX;
    }

    public int getGisY() {
        return gisY;
    }

    public Group getGroup() {
        return group;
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

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isOnline() {
        return online;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setGisX(int gisX) {
        this.gisX = gisX;
    }

    public void setGisY(int gisY) {
        this.gisY = gisY;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
