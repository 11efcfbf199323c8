/*
 * Carries an optional status string, null when the no-argument constructor is used.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class LogoutEvent {
    public String status;

    public LogoutEvent() {

    }

    public LogoutEvent(String status) {
        this.status = status;
    }
}
