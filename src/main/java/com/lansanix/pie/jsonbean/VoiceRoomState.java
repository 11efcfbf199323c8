/*
 * Carries a user's voice-room status read from JSON, namely a room id, a create-room result code
 * and a state, along with constants to compare them against.
 */
package com.lansanix.pie.jsonbean;

/**
 * 【JSON实体】语音的状态
 */
public class VoiceRoomState {
    public static final String USER_HAS_NO_VOICE_ROOM = "0";
    public static final int USER_NO_AUTHORITY = 1;//用户没有创建房间的权限
    public static final int USER_IS_MUTE = 2;//用户被禁言

    public String audioId;
    public int createAudioCode;
    public int audioState;
}
