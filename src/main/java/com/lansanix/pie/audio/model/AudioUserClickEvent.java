package com.lansanix.pie.audio.model;

/** Posted when a user in a room (seat, chat line, list row) is tapped: the room opens the user card. */
public class AudioUserClickEvent {
    public final String userId;
    public final String nickName;
    public final String headPic;

    public AudioUserClickEvent(String userId, String nickName, String headPic) {
        this.userId = userId;
        this.nickName = nickName;
        this.headPic = headPic;
    }
}
