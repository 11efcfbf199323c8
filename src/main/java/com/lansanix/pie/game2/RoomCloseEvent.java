/*
 * Carries a room id; GameInviter posts it when it shows its wait dialog.
 */
package com.lansanix.pie.game2;

public class RoomCloseEvent {
    public String roomId;

    public RoomCloseEvent() {
    }

    public RoomCloseEvent(String roomId) {
        this.roomId = roomId;
    }
}
