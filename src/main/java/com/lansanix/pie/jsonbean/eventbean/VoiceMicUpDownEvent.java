/*
 * Carries one public up flag given to the constructor.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class VoiceMicUpDownEvent {

    public boolean isUp;
    public VoiceMicUpDownEvent(boolean isUp) {
        this.isUp = isUp;
    }
}
