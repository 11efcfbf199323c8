/*
 * Carries one public target id string passed to the constructor.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class SelfMessage {
    public String targetId;

    public SelfMessage(String targetId) {
        this.targetId = targetId;
    }
}
