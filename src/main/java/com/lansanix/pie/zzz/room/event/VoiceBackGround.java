package com.lansanix.pie.zzz.room.event;

import com.lansanix.pie.jsonbean.AudioRoomInfo;

/**
 * The voice room went to the background: Home shows its play view for roomInfo, or minimizes it
 * when roomInfo is null.
 */
public class VoiceBackGround {
    public AudioRoomInfo roomInfo;

    public VoiceBackGround(AudioRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }
}
