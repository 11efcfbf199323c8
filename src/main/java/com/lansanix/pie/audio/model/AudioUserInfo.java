/*
 * Mutable record of one audio-room seat occupant, with public fields that have defaults, a create
 * factory for user details and a constructor for a seat position. Bean-style accessors give other
 * names for the same fields, and isSelf compares the stored userId with the current app user.
 */
package com.lansanix.pie.audio.model;

import com.lansanix.pie.PiE;

public class AudioUserInfo {
    public String userId = "";
    public String nickName = "";
    public String avatarUrl = "";
    public boolean locked = false;
    public boolean speaking = false;
    /**
     * muted and host have no initializers, so they start false.
     */
    public boolean muted;
    public boolean host;
    public boolean handRaised = false;
    public String tag = "";

    /**
     * Only the int constructor sets this; create leaves it at 0.
     */
    public int position;

    public static AudioUserInfo create(String userId, String nickName, String avatarUrl, String tag, boolean isHost) {
        AudioUserInfo userInfo = new AudioUserInfo();
        userInfo.userId = userId;
        userInfo.nickName = nickName;
        userInfo.avatarUrl = avatarUrl;
        userInfo.tag = tag;
        userInfo.host = isHost;
        return userInfo;
    }

    public AudioUserInfo(int pos) {
        position = pos;
    }

    public AudioUserInfo() {}

    // MicPresenter's names for the same fields
    public String getUserName() { return nickName; }
    public void setUserName(String name) { nickName = name; }
    public String getUserPic() { return avatarUrl; }
    public void setUserPic(String pic) { avatarUrl = pic; }
    public boolean isMuted() { return muted; }
    public void setMuted(boolean isMuted) { muted = isMuted; }
    public boolean isLocked() { return locked; }
    public void setLocked(boolean isLocked) { locked = isLocked; }

    public boolean isSelf() {
        // Returns false when there is no current user. Otherwise the current user's id is compared
        // with this userId.
        return PiE.Companion.getUser() != null && PiE.Companion.getUser().getUserId().equals(userId);
    }
}
