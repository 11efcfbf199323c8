// Stand-in for the Zego AV kit's IZegoSoundLevelCallback (audio engine, not rebuilt here).
package com.zego.zegoavkit2.soundlevel;

public interface IZegoSoundLevelCallback {
    void onSoundLevelUpdate(ZegoSoundLevelInfo[] soundLevelInfos);

    void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo soundLevelInfo);
}
