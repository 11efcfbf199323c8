/*
 * Carries one public user id string passed to the constructor.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class VoiceRoomRecCountBean {

    public VoiceRoomRecCountBean(String userID) {
        this.userID = userID;
    }

    public String userID;
}
