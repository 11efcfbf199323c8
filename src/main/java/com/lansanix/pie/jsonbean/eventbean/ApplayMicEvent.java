/*
 * Holds an audio id and an open flag, both set by the only constructor, so the false initializer
 * on isOpen never survives; each has a getter and setter.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class ApplayMicEvent {
    private boolean isOpen=false;
    private  String audioId;

    public ApplayMicEvent(String audioId,boolean isOpen)    {
        this.audioId=audioId;
        this.isOpen=isOpen;
    }

    public String getAudioId() {
        return audioId;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setAudioId(String userId) {
        this.audioId = userId;
    }

    public void setOpen(boolean state) {
        isOpen = state;
    }
}
