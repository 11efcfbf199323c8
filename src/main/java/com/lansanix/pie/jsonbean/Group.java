/*
 * Identifies a voice room by type and id, with an optional name and description.
 */
package com.lansanix.pie.jsonbean;

public class Group {

    /**
     * groupType语音房类型
     **/
    private int groupType;
    /**
     * groupId 语音房Id
     */
    private String groupId;

    /**
     * Name and description are set only through setters; neither constructor fills them.
     */
    private String groupDesc;
    private String groupName;

    /**
     * groupType defaults to 0 and every String to null.
     */
    public Group() {
        super();
    }

    public Group(int groupType, String groupId) {
        super();
        this.groupType = groupType;
        this.groupId = groupId;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }


    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
