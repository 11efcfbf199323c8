/*
 * Carries a Runnable from the constructor and a closeAction string the constructor leaves null.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class VoiceRoomFinishEvent {

    public String closeAction;
    public Runnable runnable;
    public VoiceRoomFinishEvent(Runnable runnable) {
        this.runnable = runnable;
    }
}
