/*
 * Holds one user's membership in a group as private Strings (group id, user id, membership type
 * and join time) behind plain getters and setters that do no checking or conversion, so a field
 * never set reads back as null.
 */
package com.lansanix.pie.jsonbean.group;

public class GroupIsSelfInBean {
    private String groupId;
    /**
     * No membership-type values are defined here, so callers compare against whatever codes they
     * receive.
     */
    private String groupUserType;
    private String joinTime;
    private String userId;

    public String getGroupId() {
        return groupId;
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
