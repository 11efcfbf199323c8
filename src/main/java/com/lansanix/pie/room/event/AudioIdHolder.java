/*
 * Wraps a single audio id string passed in at construction.
 */
package com.lansanix.pie.room.event;

public class AudioIdHolder {
    private String audioId;
    public AudioIdHolder(String audioId) {
        this.audioId = audioId;
    }
}
