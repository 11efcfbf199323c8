/*
 * Wraps a room user: an init flag, a numeric userId and the nested AudioRoomUser details, each
 * behind a getter and a setter.
 */
package com.lansanix.pie.jsonbean;

public class RoomUserBean {

    /**
     * init : false
     * userId : 10
     * user : {"userId":"10","isSpeak":0,"isAdmin":0,"userTag":"user","sex":1,"nickName":"负责告诉；","state":0,"weath_pic":"29\\u4e07\\u91d1\\u5e01","weight":0,"height":0,"wealthLevel":1441510146856}
     */

    private boolean init;
    /**
     * This userId is an int, while the sample's nested user carries userId as a string, so
     * comparing the two needs a conversion.
     */
    private int userId;
    private AudioRoomUser user;

    public AudioRoomUser getUser() {
        return user;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public void setUser(AudioRoomUser user) {
        this.user = user;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }



}
