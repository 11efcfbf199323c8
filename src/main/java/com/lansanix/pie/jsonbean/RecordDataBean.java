/*
 * Holds one audio record: its id, owner id, name, picture, description, play count, online value
 * and follow flag. All fields are private and reached through plain getters and setters.
 */
package com.lansanix.pie.jsonbean;

public class RecordDataBean {

    /**
     * audioId : 2
     * userId : 2
     * audioName : audioName
     * audioPic : pic
     * audioDesc : desc
     * playCount : 2
     */

    private long audioId;
    /**
     * userId is an int while audioId is a long, so a user id beyond the int range cannot be held
     * here.
     */
    private int userId;
    private String audioName;
    private String audioPic;
    private String audioDesc;
    private int playCount;
    /**
     * online is an int, not a boolean like followFlag; this class defines no meaning for its
     * values.
     */
    private int  online;
    /**
     * followFlag has no key in the sample above and stays false unless set.
     */
    private boolean followFlag;


    public boolean isFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(boolean followFlag) {
        this.followFlag = followFlag;
    }

    public long getAudioId() {
        return audioId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioPic() {
        return audioPic;
    }

    public void setAudioPic(String audioPic) {
        this.audioPic = audioPic;
    }

    public String getAudioDesc() {
        return audioDesc;
    }

    public void setAudioDesc(String audioDesc) {
        this.audioDesc = audioDesc;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
