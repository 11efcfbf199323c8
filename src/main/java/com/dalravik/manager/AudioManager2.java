/*
 * Process-wide entry point that picks a voice engine by the type stored in GlobalConfig, creates
 * it once, and forwards channel, role, mute and background-mix calls to it. The engine is static
 * and shared: init creates one only if none exists, then applies config, listener and application
 * before calling createEngine. Every forwarding method checks for a missing engine and returns a
 * fallback value instead. destroy releases the engine and drops the singleton, so the next
 * getInstance starts fresh.
 */
package com.dalravik.manager;

import android.app.Application;
import android.util.Log;

import com.dalravik.manager.api.AudioEventListener;
import com.dalravik.manager.config.AudioConfig;
import com.dalravik.manager.engine.BaseAudioEngine;
import com.dalravik.manager.engine.agora.AgoraAudioEngine;
import com.dalravik.manager.engine.zego.ZegoAudioManager;
import com.dalravik.manager.log.AudioLog;

import io.agora.rtc.Constants;

public class AudioManager2 {
    private final String tag = getClass().getSimpleName();
    private AudioConfig config = new AudioConfig();
    /**
     * Read when the class loads and again on every init, so the latest GlobalConfig value decides
     * which engine is built.
     */
    private static String engineType = GlobalConfig.getEngineType();

    private AudioManager2() {
    }

    private volatile static AudioManager2 instance;

    /**
     * Double-checked locking; the volatile field makes other threads see a fully constructed
     * instance.
     */
    public static AudioManager2 getInstance() {// 单例模式
        if (instance == null) {
            synchronized (AudioManager2.class) {
                if (instance == null) {
                    instance = new AudioManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Static, so it is shared beyond any one manager instance; set only by init and cleared only
     * by destroy.
     */
    private static BaseAudioEngine engine;

    public AudioManager2 init(Application application, AudioConfig config, AudioEventListener eventListener) {
        this.config = config;
        //按业务需求对接不同级别语音sdk
        engineType = GlobalConfig.getEngineType();
        // GlobalConfig.setEngineType must be called first: a null type makes this String switch
        // throw NullPointerException, and an unknown value leaves engine null so setup is skipped.
        // An engine that already exists is reused whatever the type.
        switch (engineType) {
            case "agora":
                if (engine == null) {
                    synchronized (AudioManager2.class) {
                        if (engine == null) {
                            AudioLog.log("","");
                            engine = new AgoraAudioEngine();
                        }
                    }
                }
                break;

            case "zego":
                if (engine == null) {
                    synchronized (AudioManager2.class) {
                        if (engine == null) {
                            AudioLog.log(  "", "");
                            engine = new ZegoAudioManager();
                        }
                    }
                }
                break;
        }

        // Order matters: applyConfig supplies the context, app ID and profile that createEngine
        // reads.
        if (engine != null) {
            //传入配置
            engine.applyConfig(application.getApplicationContext(), config);
            //设置事件监听
            engine.setEventListener(eventListener);
            //设置Application的上下文
            engine.setApplication(application);
            //在此处最终去创建对应的语音工具
            engine.createEngine();
        }
        return this;
    }

    /**
     * 不是采用init(application, new AudioConfig(), eventListener) 去设置，而是使用包装的方法
     * 这样比较灵活
     *
     * @param application
     * @param eventListener
     * @return
     */
    public AudioManager2 init(Application application, AudioEventListener eventListener) {
        // Changes the manager's current config in place, which is either the default AudioConfig
        // or the one passed to an earlier init, then delegates.
        config.profile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING;

        init(application, config, eventListener);
        return this;
    }

    private int joinAndLog(String channelName, int uid) {
        if (engine != null) {
            int code = engine.joinChannel(channelName, uid);
            Log.e(tag, "" + channelName + "~~~ join code_" + code);
            return code;
        }
        // -1 means no engine; joinChannel discards this result.
        return -1;
    }

    public int setAudioMixingPosition(int pos_ms) {
        if (engine != null)
            return engine.setAudioMixingPosition(pos_ms);
        // Without an engine this returns 0, unlike muteLocalAudio, which returns -1.
        return 0;
    }

    public int muteLocalAudio(boolean muted) {
        Log.e("", "" + muted);
        if (engine != null)
            return engine.muteLocalAudio(muted);
        return -1;
    }

    public AudioManager2 setClientRole(int originRole, String token) {
        if (engine != null) {
            engine.setClientRole(originRole, token);
        }
        return this;
    }

    public AudioManager2 joinChannel(String channelName, int userId) {
        joinAndLog(channelName, userId);
        return this;
    }

    //离开房间
    public void leaveChannel() {
        if (engine != null) {
            engine.leaveChannel();
        }
    }

    /**
     * 播放背景音
     * cycle=1代表播放一次
     *
     * @param filePath
     * @return
     */
    public boolean startAudioMixing(String filePath, int cycle) {
        if (engine != null)
            return engine.startAudioMixing(filePath, cycle);
        return false;
    }

    public boolean stopAudioMixing() {
        if (engine != null)
            return engine.stopAudioMixing();
        return false;
    }

    /** Pauses (true) or resumes (false) the accompaniment started by startAudioMixing. */
    public void pauseAudioMixing(boolean paused) {
        if (engine != null)
            engine.pauseAudioMixing(paused);
    }

    public int getAudioMixingDuration() {
        if (engine != null)
            return engine.getAudioMixingDuration();
        return 0;
    }

    public int getAudioMixingPosition() {
        if (engine != null)
            return engine.getAudioMixingPosition();
        return 0;
    }

    public void shutdown() {
        // Leaving must come before destroy, because destroy nulls the engine and leaveChannel
        // would then do nothing.
        leaveChannel();
        destroy();
    }

    public void destroy() {
        if (engine != null) {
            synchronized (AudioManager2.class) {
                if (engine != null) {
                    // Stops mixing, releases the engine and clears the static reference under the
                    // same class lock that init uses.
                    engine.stopAudioMixing();
                    engine.release();
                    engine = null;
                }
            }
        }
        // Dropping the singleton means the next getInstance builds a new manager with a default
        // config; engineType keeps its value.
        instance = null;
    }
}
