package com.lansanix.pie.jsonbean.eventbean;

/**
 * The private chat now on screen (null when none).
 */
public class IMCurrent {
    public String userId;

    public IMCurrent(String userId) {
        this.userId = userId;
    }
}
