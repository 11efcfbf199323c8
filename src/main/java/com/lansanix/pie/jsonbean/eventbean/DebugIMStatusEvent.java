/*
 * Wraps one public status string, assigned by the constructor.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class DebugIMStatusEvent {
    public String status;

    public DebugIMStatusEvent(String status) {
        this.status = status;
    }
}
