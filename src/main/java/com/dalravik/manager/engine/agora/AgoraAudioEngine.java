/*
 * Adapts the Agora RtcEngine to the BaseAudioEngine contract. applyConfig stores the context, app
 * ID and channel profile; createEngine then builds the RtcEngine with those values and a fixed set
 * of audio, volume and log settings. While the RtcEngine is null, each operation returns a
 * fallback (false, 0, -1 or nothing); otherwise it forwards to the SDK. SDK callbacks arrive
 * through one handler object that logs them and relays them to the listener when one is set, with
 * error codes translated by reportError.
 */
package com.dalravik.manager.engine.agora;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.dalravik.manager.AudioVolumes;
import com.dalravik.manager.GlobalConfig;
import com.dalravik.manager.api.AudioEventListener;
import com.dalravik.manager.config.AudioConfig;
import com.dalravik.manager.engine.BaseAudioEngine;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.io.File;

public class AgoraAudioEngine extends BaseAudioEngine<RtcEngine> {

    private Context context;
    /**
     * Channel profile passed to setChannelProfile in createEngine; stays 0 unless applyConfig
     * copies one from a config.
     */
    private int profile;
    private int volume;

    /**
     * Null until createEngine succeeds and again after release; every operation checks it.
     */
    private RtcEngine engine;

    private AudioEventListener eventListener;
    private String appId;
    // 日志标签，取类名
    private final String logTag = getClass().getSimpleName();

    // 读取配置
    @Override
    public void applyConfig(Context context, AudioConfig config) {
        this.context = context;
        if (config != null) {
            boolean enableAudio = config.enableAudio;
            boolean enableSpeakerphone = config.enableSpeakerphone;
            boolean enableEarMonitoring = config.enableEarMonitoring;
            boolean enableDualStream = config.enableDualStream;
            boolean enableLog = config.enableLog;
            // A non-empty app ID in the config wins; otherwise the global one is used, and
            // createEngine fails if both are empty.
            this.appId = !TextUtils.isEmpty(config.appId) ? config.appId : GlobalConfig.getAppId();
            if (volume != -1) {
                volume = config.volume;
                Log.e(logTag, "volume~~:" + volume);
            }

            if (profile != -1) {
                profile = config.profile;
                Log.e(logTag, "profile~~:" + profile);
            }
        }
        // Also runs with a null config, in which case every field except context keeps its value.
        Log.e(logTag, "parameters ：：： " + config);
    }

    @Override
    public void setEventListener(AudioEventListener eventListener) {
        this.eventListener = eventListener;
    }


    /**
     * 播放背景音，cycle=1代表播放一次
     */
    @Override
    public boolean startAudioMixing(String path, int cycle) {
        // Needs a created engine and a non-empty path; loopback and replace are both passed as
        // false, and success means the SDK returned 0.
        if (engine != null && path != null && !path.isEmpty()){
            int startAudioMixing = engine.startAudioMixing(path, false, false, cycle);
            Log.e(logTag, "startAudioMixing ~~~code : " + startAudioMixing);
            if (startAudioMixing == 0)
                return true;
        }
        return false;
    }

    @Override
    public int joinChannel(String roomName, int uid) {
        if (engine == null) {
            return -1;
        }
        // Joins with no token and no extra info, then enables audio; the returned code is the join
        // result, and the enableAudio result is only logged.
        int code = engine.joinChannel(null, roomName, null, uid);
        Log.e(logTag, "joinRoom ~~~roomName:" + roomName + ", uid:" + uid + ", code :" + code);
        int ret = engine.enableAudio();
        Log.e(logTag, "enableAudio ~~~code _" + ret);
        return code;
    }

    @Override
    public void leaveChannel() {
        if (engine == null) {
            return;
        }
        int code = engine.leaveChannel();
        Log.e(logTag, "leaveChannel ~~~code _" + code);
    }


    @Override
    public void setClientRole(int originRole, String token) {
        if (engine == null) {
            return;
        }
        // The token argument is not passed to the SDK.
        engine.setClientRole(originRole);
    }


    @Override
    public int muteLocalAudio(boolean muted) {
        if (engine == null) {
            return -1;
        }
        // Stops or resumes publishing the local audio stream and returns the SDK result.
        return engine.muteLocalAudioStream(muted);
    }

    @Override
    public boolean stopAudioMixing() {
        // True only when the SDK returns 0.
        if (engine != null)
            return engine.stopAudioMixing() == 0;
        return false;
    }

    @Override
    public void pauseAudioMixing(boolean paused) {
        if (engine == null) return;
        // One flag chooses between the SDK's separate pause and resume calls.
        if (paused) engine.pauseAudioMixing();
        else engine.resumeAudioMixing();
    }

    @Override
    public int getAudioMixingDuration() {
        if (engine != null) {
            return engine.getAudioMixingDuration();
        }
        return 0;
    }

    @Override
    public int getAudioMixingPosition() {
        if (engine != null) {
            return engine.getAudioMixingCurrentPosition();
        }
        return 0;
    }

    @Override
    public int setAudioMixingPosition(int pos_ms) {
        if (engine != null) {
            return engine.setAudioMixingPosition(pos_ms);
        }
        // Returns 0 without an engine, the same value a successful SDK call returns.
        return 0;
    }

    @Override
    public void release() {
        // Destroys the SDK engine through its static call, then drops the references; with the
        // listener cleared, later callbacks reach no one.
        RtcEngine.destroy();
        engine = null;
        eventListener = null;
    }

    @Override
    public void setApplication(Application application) {
        // noop
    }

    @Override
    public void createEngine() {
        // applyConfig must run first; without an app ID this throws before touching the SDK.
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("NEED TO use your App ID");
        }
        try {
            engine = RtcEngine.create(context, appId, eventHandler);
        } catch (Exception e) {
            Log.e(logTag, Log.getStackTraceString(e).toString());
            // Creation failures are logged and rethrown unchecked with the stack trace in the
            // message, so they propagate out of the manager's init.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }

        // Configured right after creation and before any join, using the profile from applyConfig.
        engine.setChannelProfile(profile);
        // 设置音频参数
        engine.setAudioProfile(3, 1);
        // 通话音量
        engine.adjustPlaybackSignalVolume(100);
        engine.adjustRecordingSignalVolume(120);
        // 音量，和背景等音频合成的音量
        engine.adjustAudioMixingVolume(70);
        // Requests volume reports every 200 ms with a smoothing factor of 3; they arrive in
        // onAudioVolumeIndication.
        engine.enableAudioVolumeIndication(200, 3);
        // 日志文件目录，过滤级别为 0x80f
        String logDir = Environment.getExternalStorageDirectory() + "/pie/log/log_agora/";
        String logFileName = logDir + "agora-rtc.log";
        File fileRoot = new File(logDir);
        if (!fileRoot.exists()) {
            fileRoot.mkdirs();
        }
        int code = engine.setLogFile(logFileName);
        Log.e(logTag, "setLogFile~~:" + logFileName + ", code:" + code);
        int logcode = engine.setLogFilter(0x080f);
        Log.e(logTag, "setLogFilter~~: 0x80f, code:" + logcode);
    }

    /**
     * A single handler instance passed to RtcEngine.create; every callback checks the listener for
     * null because it may be unset or cleared by release.
     */
    private IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Log.e(logTag, "onJoinChannelSuccess , uid:" + uid + ", channel:" + channel + ", elapsed:" + elapsed);
            if (eventListener != null)
                eventListener.onJoinChannelSuccess(channel, uid);
        }

        /**
         * 用户音量数据
         */

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] audioInfoList, int totalVolume) {
            // Copies each SDK entry into a VolumeInfo in the same order, so two speakers produce a
            // two-element array holding their uid and volume.
            AudioVolumes.VolumeInfo[] newInfo = new AudioVolumes.VolumeInfo[audioInfoList.length];
            for (int i = 0; i < audioInfoList.length; i++) {
                newInfo[i] = new AudioVolumes.VolumeInfo();
                newInfo[i].uid = audioInfoList[i].uid;
                newInfo[i].volume = audioInfoList[i].volume;
            }

            if (eventListener != null)
                eventListener.onAudioVolumeIndication(newInfo, totalVolume);
        }


        /**
         * 音频质量通知
         */
        @Override
        public void onAudioQuality(int uid, int quality, short delay, short lost) {
            if (eventListener != null)
                eventListener.onAudioQuality(uid, quality, delay, lost);

        }

        /**
         * 音频路由变化
         */
        @Override
        public void onAudioRouteChanged(int routing) {
            Log.e(logTag, "routing = " + routing);
            if (eventListener != null)
                eventListener.onAudioRouteChanged(routing);
        }

        @Override
        public void onError(int err) {
            Log.e(logTag, "error code = " + err);
            // Raw SDK codes are not forwarded; reportError maps them first.
            reportError(err);
        }


        /**
         * 其他用户加入收听，这里是一个回调函数，监听用户列表的变化 -- 有用户加入了
         */
        @Override
        public void onUserJoined(int uid, int elapsed) {

            Log.e(logTag, " onUserJoined , uid _" + uid + ",elapsed _" + elapsed);

            if (eventListener != null) {
                eventListener.onUserJoined(uid, elapsed);
            }
        }

        //有用户离开了
        @Override
        public void onUserOffline(int uid, int reason) {
            Log.e(logTag, "onUserOffline ::" + uid);
            if (eventListener != null)
                eventListener.onUserOffline(uid);
        }


        /**
         * @param stats 通话统计信息
         */
        @Override
        public void onLeaveChannel(final RtcStats stats) {

            // Only the total duration from the call statistics reaches the listener.
            int totalDuration = stats.totalDuration;
            Log.e(logTag, "totalDuration ::" + totalDuration);
            if (eventListener != null)
                eventListener.onLeaveChannel(totalDuration);

        }


        @Override
        public void onStreamMessage(int uid, int streamId, byte[] data) {
            Log.e("AgoraAudioManager", "onStreamMessage, uid == " + uid + ", data:" + data);
            if (eventListener != null)
                eventListener.onStreamMessage(uid, streamId, data);
        }

        /**
         * 角色切换
         *
         * @param oldRole 旧的角色
         * @param newRole 新的角色
         */
        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            Log.e(logTag, " Client Role Changed , oldRole _" + oldRole + ",newRole _" + newRole);
            if (eventListener != null) {
                eventListener.onClientRoleChanged(oldRole, newRole);
            }
        }


        @Override
        public void onAudioMixingFinished() {
            Log.e("AgoraAudioManager", "onAudioMixingFinished()");
            if (eventListener != null)
                eventListener.onAudioMixingFinished();

        }


    };

    /**
     * Translates an SDK error code into one of five app-level codes and reports it to the
     * listener; nothing is sent when no listener is set.
     */
    private void reportError(int err) {
        final int CODE_INIT = 100000000;
        final int CODE_JOIN_FAILED = 100000001;
        final int CODE_RTC_TOKEN_EXPIRED = 100002001;
        final int CODE_NETWORK_ERROR = 100003001;
        final int CODE_RTM_JOIN_FAILED = 100004003;

        if (eventListener != null) {
            Log.e(logTag, "PiELog onError:" + err);
            // For example, error 18 reports CODE_JOIN_FAILED (100000001), 1012 reports
            // CODE_RTC_TOKEN_EXPIRED, and any unlisted code such as 5 reports CODE_INIT.
            switch (err) {
                case 17:
                case 18:
                    eventListener.onError(CODE_JOIN_FAILED);
                    break;

                case 119:
                    eventListener.onError(CODE_RTM_JOIN_FAILED);
                    break;

                case 1011:
                case 1012:
                    eventListener.onError(CODE_RTC_TOKEN_EXPIRED);
                    break;

                case 1027:
                    eventListener.onError(CODE_NETWORK_ERROR);
                    break;

                default:
                    eventListener.onError(CODE_INIT);
            }
        }
    }

}
