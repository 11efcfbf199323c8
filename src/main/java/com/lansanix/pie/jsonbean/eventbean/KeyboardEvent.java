package com.lansanix.pie.jsonbean.eventbean;

/**
 * Posted when a chat input opens or closes its keyboard panel; close is true when it closes.
 */
public class KeyboardEvent {
    private boolean close;

    public KeyboardEvent(boolean close) {
        this.close = close;
    }

    public boolean isClose() {
        return close;
    }
}
