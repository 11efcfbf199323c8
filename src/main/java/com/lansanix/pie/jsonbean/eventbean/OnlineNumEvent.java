/*
 * Carries one public int online count, set by the constructor.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class OnlineNumEvent {
    public int onlineNum;

    public OnlineNumEvent(int onlineNum) {
        this.onlineNum = onlineNum;
    }
}
