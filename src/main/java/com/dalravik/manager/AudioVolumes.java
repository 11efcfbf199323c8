/*
 * Holds one user's uid and volume for volume-indication callbacks.
 */
package com.dalravik.manager;

public abstract class AudioVolumes {
    public static class VolumeInfo {
        public int uid;
        // 音量
        public int volume;
    }
}
