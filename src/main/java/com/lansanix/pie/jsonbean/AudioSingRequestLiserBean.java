/*
 * Data holder for one song request in a room: the applicant, the requested song and original
 * singer, a state string and two timestamps, with getter and setter pairs and no validation. Only
 * getUserName substitutes a value for null.
 */
package com.lansanix.pie.jsonbean;

public class AudioSingRequestLiserBean {

    private String applyId;
    private String audioId;
    private long beginSongTime;
    private long createtime;
    private String headPic;
    private String oriSinger;
    private String songId;
    private String songName;
    /**
     * state is a free String; no allowed values are checked here.
     */
    private String state;
    private String userId;
    private String userName;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public long getBeginSongTime() {
        return beginSongTime;
    }

    public void setBeginSongTime(long beginSongTime) {
        this.beginSongTime = beginSongTime;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }


    public String getOriSinger() {
        return oriSinger;
    }

    public void setOriSinger(String oriSinger) {
        this.oriSinger = oriSinger;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns an empty string instead of null so the name can be shown directly; the other String
     * getters can return null.
     */
    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
