/*
 * Holds a user id, name, picture string, an int type and a host-target flag; four constructors
 * fill growing subsets of these, and any field not passed keeps its default.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class OpenGiftPanelEvent {
    private String userId;
    private String userName;
    private int type;
    private String uPic;

//    if targetIsHost = true : gift to host
//    if targetIsHost = false : gift to seat
    private boolean targetIsHost;

    /**
     * Leaves every field at its default: null strings, type 0, targetIsHost false.
     */
    public OpenGiftPanelEvent(){

    }

    /**
     * Sets only the flag and type; user id, name and picture remain null.
     */
    public OpenGiftPanelEvent(boolean targetIsHost, int type){
        this.type = type;
        this.targetIsHost = targetIsHost;
    }

    public OpenGiftPanelEvent(boolean targetIsHost, String userId, String userName, int type) {
        this.targetIsHost = targetIsHost;
        this.userId = userId;
        this.userName = userName;
        this.type = type;
    }
    /**
     * The only constructor that sets uPic, taken from the mPic parameter; with no setter for it,
     * the picture cannot change after construction.
     */
    public OpenGiftPanelEvent(boolean targetIsHost, String userId, String userName, String mPic, int type) {
        this.targetIsHost = targetIsHost;
        this.userId = userId;
        this.userName = userName;
        this.type = type;
        this.uPic = mPic;
    }

    public String getUserId() {
        return userId;
    }

    public String getuPic() {
        return uPic;
    }

    public String getUserName() {
        return userName;
    }

    public int getType() {
        return type;
    }

    public boolean isTargetIsHost() {
        return targetIsHost;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTargetIsHost(boolean targetIsHost) {
        this.targetIsHost = targetIsHost;
    }
}
