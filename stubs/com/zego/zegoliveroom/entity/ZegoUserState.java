// Stand-in for the Zego live-room SDK's ZegoUserState (audio engine, not rebuilt here).
package com.zego.zegoliveroom.entity;

public class ZegoUserState {
    public String userID;
    /** 1 joined, 2 left. */
    public int updateFlag;
    public int roomRole;
}
