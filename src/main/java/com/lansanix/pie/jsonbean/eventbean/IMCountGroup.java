package com.lansanix.pie.jsonbean.eventbean;

/**
 * A group chat whose unread count should be recounted.
 */
public class IMCountGroup {
    public String groupId;

    public IMCountGroup(String groupId) {
        this.groupId = groupId;
    }
}
