/*
 * Data holder for one user entry in an apply list, with identity, seat index, room id, region and
 * profile fields.
 */
package com.lansanix.pie.jsonbean;

public class AudioUserApplyListBean {

    private String surfing;
    private String userId;
    private String userType;
    /**
     * audioIndex is kept as a String here, while sex is an int and birthday a long.
     */
    private String audioIndex;
    private String audioId;
    private String regionId;
    private String nickName;
    private int sex;
    private long birthday;
    private String headPic;

    /**
     * Assigns every field in parameter order; seven of the ten parameters are Strings, so
     * arguments passed in the wrong order still compile and end up in the wrong fields.
     */
    public AudioUserApplyListBean(final String surfing, final String userId, final String userType, final String audioIndex, final String audioId, final String regionId, final String nickName, final int sex, final long birthday, final String headPic) {
        this.surfing = surfing;
        this.userId = userId;
        this.userType = userType;
        this.audioIndex = audioIndex;
        this.audioId = audioId;
        this.regionId = regionId;
        this.nickName = nickName;
        this.sex = sex;
        this.birthday = birthday;
        this.headPic = headPic;
    }

    /**
     * Leaves every String null and both numbers zero, for filling through setters.
     */
    public AudioUserApplyListBean() {
    }

    public String getAudioId() {
        return audioId;
    }

    public String getAudioIndex() {
        return audioIndex;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRegionId() {
        return regionId;
    }

    public int getSex() {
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

    public void setAudioId(final String audioId) {
        this.audioId = audioId;
    }

    public void setAudioIndex(final String audioIndex) {
        this.audioIndex = audioIndex;
    }

    public void setBirthday(final long birthday) {
        this.birthday = birthday;
    }

    public void setHeadPic(final String headPic) {
        this.headPic = headPic;
    }

    public void setNickName(final String nickName) {
        this.nickName = nickName;
    }

    public void setRegionId(final String regionId) {
        this.regionId = regionId;
    }

    public void setSex(final int sex) {
        this.sex = sex;
    }

    public void setSurfing(final String surfing) {
        this.surfing = surfing;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setUserType(final String userType) {
        this.userType = userType;
    }
}
