/*
 * Room user that adds an audio id; alreadyOnMic is true when the inherited audio index is above
 * zero.
 */
package com.lansanix.pie.jsonbean;

/**
 * 语音房间用户
 */
public class AudioRoomUser extends PieUserInfo {
    public long audioId;

    public boolean alreadyOnMic() {
        return getAudioIndex() > 0;
    }
}
