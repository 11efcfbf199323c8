// Stand-in for the Zego AV kit's ZegoSoundLevelInfo (audio engine, not rebuilt here).
package com.zego.zegoavkit2.soundlevel;

public class ZegoSoundLevelInfo {
    public String streamID;
    public float soundLevel;
}
