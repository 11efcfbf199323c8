/*
 * Holds one public int position, set in the constructor and freely writable.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class DiscoverGuideEvent {
    public int postition;

    public DiscoverGuideEvent(int postition) {
        this.postition = postition;
    }
}
