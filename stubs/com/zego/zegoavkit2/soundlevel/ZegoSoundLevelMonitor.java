// Stand-in for the Zego AV kit's ZegoSoundLevelMonitor (audio engine, not rebuilt here): nothing is
// captured, so no sound level is ever reported.
package com.zego.zegoavkit2.soundlevel;

public class ZegoSoundLevelMonitor {
    private static final ZegoSoundLevelMonitor INSTANCE = new ZegoSoundLevelMonitor();
    private IZegoSoundLevelCallback callback;
    private int cycle;

    public static ZegoSoundLevelMonitor getInstance() {
        return INSTANCE;
    }

    public boolean setCycle(int millisecond) {
        cycle = millisecond;
        return true;
    }

    public void setCallback(IZegoSoundLevelCallback callback) {
        this.callback = callback;
    }

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }
}
