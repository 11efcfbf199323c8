/*
 * Serializable record of a video room owner, with age, birthday, picture, init flag, nickname, sex
 * and id, accessed through plain getters and setters.
 */
package com.lansanix.pie.jsonbean;

import java.io.Serializable;

public class VideoOwner implements Serializable {
    /**
     * age and birthday are stored separately, so setting one does not update the other.
     */
    private int age;
    private long birthday;
    private String headPic;
    private boolean init;
    private String nickName;
    private int sex;
    private String userId;

    public int getAge() {
        return this.age;
    }

    public long getBirthday() {
        return this.birthday;
    }

    public String getHeadPic() {
        return this.headPic;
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

    public void setAge(int age) {
        this.age = age;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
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
        // String fields are single-quoted, so a null shows as 'null'.
        return "VideoOwner{headPic='" + this.headPic + '\'' + ", init=" + this.init + ", nickName='" + this.nickName + '\'' + ", sex=" + this.sex + ", userId='" + this.userId + '\'' + ", birthday='" + this.birthday + '\'' + '}';
    }
}
