/*
 * Carries a list of AudioRoomUser objects; constructor and setter keep the reference passed in, so
 * later changes to that list show through getUsers.
 */
package com.lansanix.pie.jsonbean.eventbean;

import com.lansanix.pie.jsonbean.AudioRoomUser;

import java.util.List;

public class VoiceRoomOnMicUsersEvent {
    private List<AudioRoomUser> users;

    public VoiceRoomOnMicUsersEvent(List<AudioRoomUser> users) {
        this.users = users;
    }

    public List<AudioRoomUser> getUsers() {
        return users;
    }

    public void setUsers(List<AudioRoomUser> users) {
        this.users = users;
    }
}
