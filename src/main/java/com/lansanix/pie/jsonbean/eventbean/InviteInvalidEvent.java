/*
 * Carries one public int message id, set by the constructor.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class InviteInvalidEvent {
    public int messageId;

    public InviteInvalidEvent(int messageId) {
        this.messageId = messageId;
    }
}
