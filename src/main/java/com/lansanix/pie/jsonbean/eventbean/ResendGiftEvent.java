package com.lansanix.pie.jsonbean.eventbean;

/**
 * A failed gift message to send again, by the group id it carries.
 */
public class ResendGiftEvent {
    public String groupId;

    public ResendGiftEvent(String groupId) {
        this.groupId = groupId;
    }
}
