/*
 * Carries one AudioRoomInfo in a public, mutable field that the constructor sets.
 */
package com.lansanix.pie.room.event;

import com.lansanix.pie.jsonbean.AudioRoomInfo;

public class AudioRoomInfoHolder {

    public AudioRoomInfo roomInfo;

    public AudioRoomInfoHolder(AudioRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }
}
