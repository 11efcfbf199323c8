/*
 * Event whose single flag starts true unless the sender clears it.
 */
package com.lansanix.pie.jsonbean;

public class ShowNewFriendEvent {
    public boolean isShowAddRedPoint = true;
}
