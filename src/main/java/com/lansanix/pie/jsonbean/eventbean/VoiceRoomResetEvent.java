/*
 * Wraps one public Runnable passed to the constructor.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class VoiceRoomResetEvent {

    public Runnable runnable;
    public VoiceRoomResetEvent(Runnable runnable) {
        this.runnable = runnable;
    }
}
