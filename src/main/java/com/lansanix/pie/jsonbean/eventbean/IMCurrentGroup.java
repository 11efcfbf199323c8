package com.lansanix.pie.jsonbean.eventbean;

/**
 * The group chat now on screen (null when none).
 */
public class IMCurrentGroup {
    public String groupId;

    public IMCurrentGroup(String groupId) {
        this.groupId = groupId;
    }
}
