/*
 * Holds a group's details as parsed data. Counts, limits, creation time and verify state are kept
 * as Strings, and membership is an int flag read through isMeInGroup.
 */
package com.lansanix.pie.jsonbean;

public class GroupInfoBean {

    private String groupId;
    private String groupName;
    private String audioIntroduceUrl;
    /**
     * createTime is a String; no date parsing happens in this class.
     */
    private String createTime;
    private String description;
    private String groupImgUrl;
    /**
     * Limits and counts are text, so callers must parse them before comparing, for example
     * maxUserNumber against userNumber.
     */
    private String maxAdminNumber;
    private String maxUserNumber;
    private String userNumber;
    private String adminUserNumber;
    private String userId;
    /**
     * The field name starts with a capital letter; only its accessors use the usual getVerifyState
     * and setVerifyState spelling.
     */
    private String VerifyState;
    /**
     * 等于1表示在群内，否则不在群内
     */
    private int inGroup;


    public String getAdminUserNumber() {
        return adminUserNumber;
    }

    public String getAudioIntroduceUrl() {
        return audioIntroduceUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupImgUrl() {
        return groupImgUrl;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getMaxAdminNumber() {
        return maxAdminNumber;
    }

    public String getMaxUserNumber() {
        return maxUserNumber;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getVerifyState() {
        return VerifyState;
    }

    public boolean isMeInGroup(){
        // Only the value 1 counts as a member. The default 0, or any other value such as 2, gives
        // false.
        return inGroup == 1;
    }

    public void setAdminUserNumber(String adminUserNumber) {
        this.adminUserNumber = adminUserNumber;
    }

    public void setAudioIntroduceUrl(String audioIntroduceUrl) {
        this.audioIntroduceUrl = audioIntroduceUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupImgUrl(String groupImgUrl) {
        this.groupImgUrl = groupImgUrl;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * inGroup has no getter; read it through isMeInGroup.
     */
    public void setInGroup(int inGroup) {
        this.inGroup = inGroup;
    }

    public void setMaxAdminNumber(String maxAdminNumber) {
        this.maxAdminNumber = maxAdminNumber;
    }

    public void setMaxUserNumber(String maxUserNumber) {
        this.maxUserNumber = maxUserNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public void setVerifyState(String VerifyState) {
        this.VerifyState = VerifyState;
    }
}
