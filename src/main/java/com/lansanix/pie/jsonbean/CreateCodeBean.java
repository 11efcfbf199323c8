/*
 * Holds an audioId and the time of its last create as a long, exposed through getters and setters.
 */
package com.lansanix.pie.jsonbean;

public class CreateCodeBean {

    private String audioId;
    /**
     * Defaults to 0 until set, so a zero means no time was ever stored.
     */
    private long lastCreateTime;
    public String getAudioId() {
        return audioId;
    }
    public long getLastCreateTime() {
        return lastCreateTime;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setLastCreateTime(long lastCreateTime) {
        this.lastCreateTime = lastCreateTime;
    }
}
