/*
 * Wraps one public Song reference passed to the constructor.
 */
package com.lansanix.pie.jsonbean.eventbean;

import com.lansanix.pie.jsonbean.Song;

public class VoiceSongPrepareEvent {

    public Song song;

    public VoiceSongPrepareEvent(Song song) {
        this.song = song;
    }
}
