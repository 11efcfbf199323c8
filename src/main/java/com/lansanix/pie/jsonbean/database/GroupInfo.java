/*
 * Describes one chat group for a local user: group id, name, picture, content text, the local user
 * id and the host id. equals and hashCode use only groupId and handle null, so two beans with null
 * ids are equal and both hash to 0. isHost compares a user id with hostId.
 */
package com.lansanix.pie.jsonbean.database;

public class GroupInfo {
    /**
     * Starts as 0L rather than null, so beans built with the empty constructor have equal ids and
     * count as equal until setGroupId changes one.
     */
    public Long groupId = 0L;
    public String groupName;
    public String groupPic;
    public String content;
    public String selfUid;
    public String hostId;

    public GroupInfo() {
    }

    public GroupInfo(Long groupId, String groupName, String groupPic, String content, String selfUid, String hostId) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupPic = groupPic;
        this.content = content;
        this.selfUid = selfUid;
        this.hostId = hostId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        GroupInfo d = (GroupInfo) obj;
        // Long.equals compares values, so two beans with groupId 5 are equal even when their
        // names, pictures and hosts differ.
        return groupId != null ? groupId.equals(d.groupId) : d.groupId == null;
    }

    public String getContent() {
        return content;
    }

    public Long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupPic() {
        return groupPic;
    }

    public String getHostId() {
        return hostId;
    }

    public String getSelfUid() {
        return selfUid;
    }

    @Override
    public int hashCode() {
        // Gives 0 for a null id, which matches equals treating two null ids as equal.
        return groupId != null ? groupId.hashCode() : 0;
    }

    /**
     * Returns false while hostId is null; when hostId is set, a null uid also gives false, because
     * String.equals(null) is false.
     */
    public boolean isHost(String uid) {
        if (hostId != null) {
            return hostId.equals(uid);
        }
        return false;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupPic(String groupPic) {
        this.groupPic = groupPic;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setSelfUid(String selfUid) {
        this.selfUid = selfUid;
    }
}
