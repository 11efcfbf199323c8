/*
 * Extends the shared user info type with a room card's distance, like count, friend flag and mute
 * flag.
 */
package com.lansanix.pie.jsonbean;

public class VideoRoomCardBean extends PieUserInfo {
    /**
     * distance is an int here, whereas VideoDataInfoBean keeps its distance as a double, so
     * copying between them needs a conversion.
     */
    private int distance;
    private boolean friend;
    private int like;
    private boolean mute;

    public int getDistance() {
        return this.distance;
    }

    public int getLike() {
        return this.like;
    }

    public boolean isFriend() {
        return this.friend;
    }

    public boolean isMute() {
        return this.mute;
    }

    public void setDistance(int distance) {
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
}
