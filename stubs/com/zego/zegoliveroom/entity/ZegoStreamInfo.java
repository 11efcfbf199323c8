// Stand-in for the Zego live-room SDK's ZegoStreamInfo (audio engine, not rebuilt here).
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
    public String userID;
    public String streamID;
}
