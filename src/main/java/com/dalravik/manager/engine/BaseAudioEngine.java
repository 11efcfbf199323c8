/*
 * Abstract base that each voice SDK adapter extends, adding config, listener and background-mix
 * operations to the AudioEngine interface. The manager calls applyConfig, setEventListener,
 * setApplication and createEngine in that order, then forwards calls here; release does nothing
 * unless a subclass overrides it.
 */
package com.dalravik.manager.engine;

import android.content.Context;

import com.dalravik.manager.api.AudioEngine;
import com.dalravik.manager.api.AudioEventListener;
import com.dalravik.manager.config.AudioConfig;

/**
 * 底层接入的音视频api 接口，
 * sdk会去实现这些方法
 */

public abstract class BaseAudioEngine<T> implements AudioEngine {
    public abstract void applyConfig(Context context, AudioConfig config);

    public abstract void setEventListener(AudioEventListener eventListener);

    public abstract boolean startAudioMixing(String path, int cycle);

    public abstract boolean stopAudioMixing();

    public abstract void pauseAudioMixing(boolean paused);

    public abstract int getAudioMixingDuration();

    public abstract int getAudioMixingPosition();

    public abstract int setAudioMixingPosition(int pos_ms);


    public abstract int muteLocalAudio(boolean muted);

    public abstract void setClientRole(int originRole, String token);

    public void release() {
        // Noop
    }
}
