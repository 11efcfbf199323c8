/*
 * Holds one public int position, set in the constructor and freely writable.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class MeGuideEvent {
    public int postition;

    public MeGuideEvent(int postition) {
        this.postition = postition;
    }

}
