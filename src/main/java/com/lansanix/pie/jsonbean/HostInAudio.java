/*
 * Describes whether a host is in an audio room, with the room id and the host's name, picture, sex
 * and birthday.
 */
package com.lansanix.pie.jsonbean;

public class HostInAudio {
    /**
     * Every String starts empty and inAudio starts false, so an instance with nothing set returns
     * no nulls.
     */
    private String audioId = "";
    private boolean inAudio = false;
    private String uname = "";
    private String upic = "";
    private String sex = "";
    private String birthday = "";

    public String getAudioId() {
        return audioId;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * The boolean accessor uses get rather than is.
     */
    public boolean getInAudio() {
        return inAudio;
    }

    public String getSex() {
        return sex;
    }

    public String getUname() {
        return uname;
    }

    public String getUpic() {
        return upic;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setInAudio(boolean inAudio) {
        this.inAudio = inAudio;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUpic(String upic) {
        this.upic = upic;
    }
}
