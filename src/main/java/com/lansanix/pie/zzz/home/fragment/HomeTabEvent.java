/*
 * Immutable holder for one int, posted on the event bus by footer taps.
 */
package com.lansanix.pie.zzz.home.fragment;

public class HomeTabEvent {

    private int value ;

    public HomeTabEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
