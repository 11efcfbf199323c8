/*
 * Carries one public availability flag set by the constructor.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class UnAvailableNetEvent {

    public boolean isAvailable;
    public UnAvailableNetEvent(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }
}
