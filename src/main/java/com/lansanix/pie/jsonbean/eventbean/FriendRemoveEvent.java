/*
 * Holds a public target id and group flag; the constructor takes the id first, the reverse of
 * field order.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class FriendRemoveEvent {
    //false是个人，true是群
    public boolean isGroup;
    public String targetId;

    public FriendRemoveEvent(String targetId, boolean isGroup) {
        this.targetId = targetId;
        this.isGroup = isGroup;
    }
}
