/*
 * Plain data holder for one user record in which every field is a String, exposed only through
 * matching getter and setter pairs with no checks or conversion. Any getter returns null for a
 * field that was never set.
 */
package com.lansanix.pie.jsonbean;

public class AudioAdminBean {

    /**
     * Values that read like numbers or flags, such as sex, online, regionId and userType, are
     * still Strings, so callers compare or parse them themselves.
     */
    private String birthday;
    private String gis;
    private String headPic;
    private String nickName;
    private String surfing;
    private String userId;
    private String userType;
    private String online;
    private String presentAddress;
    private String regionId;
    private String sex;


    public String getBirthday() {
        return birthday;
    }

    public String getGis() {
        return gis;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOnline() {
        return online;
    }

    public String getPresentAddress() {
        return presentAddress;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getSex() {
        return sex;
    }

    public String getSurfing() {
        return surfing;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Each setter stores its value as given, null included, and never checks the format.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGis(String gis) {
        this.gis = gis;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setPresentAddress(String presentAddress) {
        this.presentAddress = presentAddress;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSurfing(String surfing) {
        this.surfing = surfing;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
