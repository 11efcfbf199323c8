/*
 * Holds the data for a user card in a voice room: distance, a friend flag, a like count, mute
 * flags, a mute type and the room user record. Every method is a plain getter or setter, and a
 * no-argument constructor leaves all fields at their defaults.
 */
package com.lansanix.pie.jsonbean;

public class VoiceUserCardBean {

    /**
     * A double here, so fractional distances are kept as they are.
     */
    private double distance;
    private boolean friend;
    private int like;
    private boolean mute;
    private boolean muteAuthority;
    private int muteType;
    /**
     * Stays null until setRoomUserInfo is called, so code calling getRoomUserInfo has to handle
     * null.
     */
    private AudioRoomUser roomUserInfo;

    public VoiceUserCardBean() {
    }

    public double getDistance() {
        return distance;
    }

    public int getLike() {
        return like;
    }

    public int getMuteType() {
        return muteType;
    }

    public AudioRoomUser getRoomUserInfo() {
        return roomUserInfo;
    }

    public boolean isFriend() {
        return friend;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isMuteAuthority() {
        return muteAuthority;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setMuteAuthority(boolean muteAuthority) {
        this.muteAuthority = muteAuthority;
    }

    public void setMuteType(int muteType) {
        this.muteType = muteType;
    }

    public void setRoomUserInfo(AudioRoomUser roomUserInfo) {
        this.roomUserInfo = roomUserInfo;
    }

}
