/*
 * Describes a group the user belongs to: the membership fields (group id, user id, membership
 * type, join time) plus the group's name and image address. Every field is a private String with a
 * plain getter and setter, none of which validates or converts, so a value that was never supplied
 * stays null and callers must check it.
 */
package com.lansanix.pie.jsonbean.group;

public class GroupJoinBean {
    private String groupId;
    private String groupName;
    /**
     * Join time is kept as an unparsed String, so any date handling is left to the caller.
     */
    private String joinTime;
    private String userId;
    private String groupUserType;
    private String groupImgUrl;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupImgUrl() {
        return groupImgUrl;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupUserType() {
        return groupUserType;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public String getUserId() {
        return userId;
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

    public void setGroupUserType(String groupUserType) {
        this.groupUserType = groupUserType;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
