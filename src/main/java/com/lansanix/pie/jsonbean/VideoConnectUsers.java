/*
 * Serializable record of a user in a video session, with connect time, picture, index, init flag,
 * nickname, sex and id. It is exposed through plain accessors and a toString that prints every
 * field.
 */
package com.lansanix.pie.jsonbean;

import java.io.Serializable;

public class VideoConnectUsers implements Serializable {
    /**
     * Held as a long, so it fits millisecond-scale timestamps.
     */
    private long connectTime;
    private String headPic;
    private int index;
    private boolean init;
    private String nickName;
    private int sex;
    private String userId;

    public long getConnectTime() {
        return this.connectTime;
    }

    public String getHeadPic() {
        return this.headPic;
    }

    public int getIndex() {
        return this.index;
    }

    public String getNickName() {
        return this.nickName;
    }

    public int getSex() {
        return this.sex;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isInit() {
        return this.init;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null prints as 'null';
        // VideoDataInfoBean's toString includes this text for each list entry.
        return "VideoConnectUsers{connectTime=" + this.connectTime + ", headPic='" + this.headPic + '\'' + ", index=" + this.index + ", init=" + this.init + ", nickName='" + this.nickName + '\'' + ", sex=" + this.sex + ", userId='" + this.userId + '\'' + '}';
    }
}
