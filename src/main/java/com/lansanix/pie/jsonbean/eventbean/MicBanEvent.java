/*
 * Wraps one public boolean state given to the constructor.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class MicBanEvent {

    public boolean state ;

    public MicBanEvent(boolean state) {
        this.state = state;
    }

}
