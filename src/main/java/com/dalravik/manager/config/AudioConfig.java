/*
 * Plain options holder with public mutable fields and no checks; audio, speakerphone and the aec,
 * agc and ans flags start on, volume starts at 100, and other fields start false, zero or null.
 */
package com.dalravik.manager.config;

/** Settings handed to the audio engine; an empty appId falls back to GlobalConfig. */
public class AudioConfig {
    public String appId;
    public int profile;
    public int volume = 100;
    public boolean enableAudio = true;
    public boolean enableSpeakerphone = true;
    public boolean enableEarMonitoring;
    public boolean enableDualStream;
    public boolean enableLog;
    public boolean aecEnabled = true;
    public boolean agcEnabled = true;
    public boolean ansEnabled = true;
    public boolean afeEnabled;
    public boolean hardwareAccelEnabled;
    public String logPath;

    @Override
    public String toString() {
        // Prints only appId, profile and volume.
        return "AudioConfig{appId='" + appId + "', profile=" + profile + ", volume=" + volume + '}';
    }
}
