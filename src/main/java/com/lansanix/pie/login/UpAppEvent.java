package com.lansanix.pie.login;

/**
 * A newer app version is out; type is the kind of update dialog Home shows.
 */
public class UpAppEvent {
    public int type;

    public UpAppEvent(int type) {
        this.type = type;
    }
}
