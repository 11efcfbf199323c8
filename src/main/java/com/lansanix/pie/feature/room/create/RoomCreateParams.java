/*
 * Serializable holder of a new room's name and password, with setters only; neither field has a
 * getter here.
 */
package com.lansanix.pie.feature.room.create;

import java.io.Serializable;

public class RoomCreateParams implements Serializable {

    private String roomName;
    private String roomPassword;

    public void setRoomPassword(String roomPassword) {
        this.roomPassword = roomPassword;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
