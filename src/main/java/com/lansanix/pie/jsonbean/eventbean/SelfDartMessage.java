/*
 * Holds a public target id, message text and long time, set together by the constructor.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class SelfDartMessage {
    public String targetId;
    public String msg;
    public long time;
    public SelfDartMessage(String targetId, String msg, long time) {
        this.targetId = targetId;
        this.msg = msg;
        this.time = time;
    }
}
