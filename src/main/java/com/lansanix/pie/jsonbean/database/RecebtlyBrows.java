/*
 * Holds one room record: a boxed Long id kept apart from the string roomid, then the room's name,
 * image, tag, status, user id and audio type. Every room field is a String, including the status,
 * so callers compare text rather than numbers. The full constructor sets all eight fields, the
 * empty one leaves them null, and the rest are plain getters and setters.
 */
package com.lansanix.pie.jsonbean.database;

public class RecebtlyBrows {
    /**
     * Kept separate from roomid and null until set; it is also the first argument of the full
     * constructor.
     */
    private Long id;
    private String roomid;
    private String roomName;
    private String roomImage;
    private String roomTag;
    private String roomStatu;
    private String userid;
    private String audioType;

    /**
     * The argument order is id, roomid, roomName, roomImage, roomTag, roomStatu, userid,
     * audioType, and every argument after the first is a String, so swapped arguments still
     * compile.
     */
    public RecebtlyBrows(Long id, String roomid, String roomName, String roomImage, String roomTag, String roomStatu, String userid, String audioType) {
        this.id = id;
        this.roomid = roomid;
        this.roomName = roomName;
        this.roomImage = roomImage;
        this.roomTag = roomTag;
        this.roomStatu = roomStatu;
        this.userid = userid;
        this.audioType = audioType;
    }

    public RecebtlyBrows() {
    }


    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRoomImage() {
        return this.roomImage;
    }

    public void setRoomImage(String roomImage) {
        this.roomImage = roomImage;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomStatu() {
        return this.roomStatu;
    }

    public void setRoomStatu(String roomStatu) {
        this.roomStatu = roomStatu;
    }

    public String getRoomTag() {
        return this.roomTag;
    }

    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    public String getRoomid() {
        return this.roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
