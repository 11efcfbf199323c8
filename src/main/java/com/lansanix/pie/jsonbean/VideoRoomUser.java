/*
 * Describes a participant in a video room, with birthday and join time as longs, a connected flag,
 * picture, nickname, a number, sex and user id, through plain accessors.
 */
package com.lansanix.pie.jsonbean;

public class VideoRoomUser {
    private long birthday;
    private boolean connected;
    private String headPic;
    /**
     * init is a String here, whereas VideoConnectUsers and VideoOwner keep init as a boolean, so
     * values cannot be copied across without conversion.
     */
    private String init;
    private long joinTime;
    private String nickName;
    /**
     * no is text, so any ordering by it compares characters rather than numbers; for example, "10"
     * sorts before "9".
     */
    private String no;
    private int sex;
    private String userId;

    public long getBirthday() {
        return this.birthday;
    }

    public String getHeadPic() {
        return this.headPic;
    }

    public String getInit() {
        return this.init;
    }

    public long getJoinTime() {
        return this.joinTime;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getNo() {
        return this.no;
    }

    public int getSex() {
        return this.sex;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setInit(String init) {
        this.init = init;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
