/*
 * Carries a public up flag and, only with the three-argument constructor, a nickname and head
 * picture; otherwise both stay null.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class VoiceSingMicUpDownEvent {

    public boolean isUp;
    public String nickName;
    public String headPic;
    public VoiceSingMicUpDownEvent(boolean isUp) {
        this.isUp = isUp;
    }

    public VoiceSingMicUpDownEvent(boolean isUp, String nickName, String headPic) {
        this.isUp = isUp;
        this.nickName = nickName;
        this.headPic = headPic;
    }
}
