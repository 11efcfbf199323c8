/*
 * Tracks whether the user is in a voice room and which room it is, so callers can tell a switch to
 * a different room apart from staying in the same one.
 */
package com.lansanix.pie.jsonbean;

import android.text.TextUtils;

public class VoiceRoomRecord {
    public boolean isAlive = false;
    public String roomId;

    public VoiceRoomRecord() {
    }
    public VoiceRoomRecord(boolean isAlive, String roomId) {
        this.isAlive = isAlive;
        this.roomId = roomId;
    }

    /**
     * True only while alive with a stored id and the given id is non-empty and different: stored
     * "r1" and argument "r2" give true, but argument "r1" or "" gives false.
     */
    public boolean isNewRoom(String roomId){
        if (isAlive && !TextUtils.isEmpty(this.roomId) && !TextUtils.isEmpty(roomId) && !this.roomId.equals(roomId)){
            return true;
        }else {
            return false;
        }
    }

    public boolean nowInARoom(){
        return isAlive && !TextUtils.isEmpty(roomId);
    }

    /**
     * Clears both fields, so nowInARoom and isNewRoom both return false afterwards.
     */
    public void reset(){
        roomId = "";
        isAlive = false;
    }
}
