/*
 * Mutable holder of a user id and a RoomType; with no declared constructor both start null and
 * must be filled through the setters.
 */
package com.lansanix.pie.jsonbean.eventbean;

import com.lansanix.pie.room.RoomType;

public class ViewerMicEvent {

    private String userId;
    private RoomType voiceRoomType;

    public String getUserId() {
        return userId;
    }

    public RoomType getVoiceRoomType() {
        return voiceRoomType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVoiceRoomType(RoomType voiceRoomType) {
        this.voiceRoomType = voiceRoomType;
    }
}
