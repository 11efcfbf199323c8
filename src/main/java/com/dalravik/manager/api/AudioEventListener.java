package com.dalravik.manager.api;

import com.dalravik.manager.AudioVolumes;

/** Events an audio engine reports to the room screen. */
public interface AudioEventListener {
    void onJoinChannelSuccess(String channel, int uid);

    void onAudioVolumeIndication(AudioVolumes.VolumeInfo[] speakers, int totalVolume);

    void onAudioQuality(int uid, int quality, short delay, short lost);

    void onAudioRouteChanged(int routing);

    void onError(int code);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid);

    void onLeaveChannel(int totalDuration);

    void onStreamMessage(int uid, int streamId, byte[] data);

    void onClientRoleChanged(int oldRole, int newRole);

    void onAudioMixingFinished();

    /** Zego room events (kick-out, disconnect, reconnect, temporary break). */
    void onRoomEvent(int event);
}
