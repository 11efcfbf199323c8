/*
 * Wraps one public Song reference passed to the constructor.
 */
package com.lansanix.pie.jsonbean.eventbean;

import com.lansanix.pie.jsonbean.Song;

public class SongMineEventBean {
    public Song song;
    public SongMineEventBean(Song song){
        this.song = song;
    }
}
