/*
 * Adapts the Zego live-room SDK to the BaseAudioEngine interface for audio-only rooms. applyConfig
 * stores the context and app ID, createEngine installs the SDK context and global settings, and
 * joinChannel builds a ZegoLiveRoom, initialises the SDK, attaches the callbacks and logs into the
 * room. After that, setClientRole starts or stops publishing, and leaveChannel logs out and
 * uninitialises the SDK. The SDK callbacks play or stop remote streams, turn user and room changes
 * into listener events, and route error codes through reportError. The flags micEnabled,
 * sdkInited, roomLoggedIn and publishType carry state between calls and are reset by leaveChannel,
 * while a separate ZegoMediaPlayer handles audio mixing.
 */
package com.dalravik.manager.engine.zego;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.dalravik.manager.AudioVolumes;
import com.dalravik.manager.GlobalConfig;
import com.dalravik.manager.config.AudioConfig;
import com.dalravik.manager.api.AudioEventListener;
import com.dalravik.manager.engine.AudioConstants;
import com.dalravik.manager.engine.BaseAudioEngine;
import com.zego.zegoavkit2.IZegoMediaPlayerCallback;
import com.zego.zegoavkit2.ZegoMediaPlayer;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.io.File;
import java.util.HashMap;

public class ZegoAudioManager extends BaseAudioEngine<ZegoLiveRoom> {

    private final String tag = getClass().getSimpleName();
    private Application application = null;
    /**
     * -1 means no role has been set since the last leaveChannel. setClientRole compares new roles
     * against this value so that repeated calls are skipped.
     */
    int publishType = -1;
    /**
     * micEnabled mirrors the last enableMic call that succeeded. sdkInited and roomLoggedIn stop
     * joinChannel from repeating initSDK and loginRoom, and leaveChannel clears all three.
     */
    boolean micEnabled = false,sdkInited = false ,roomLoggedIn = false;
    private ZegoLiveRoom liveRoom;
    /**
     * initLiveRoom parses this as a long, so it must hold a decimal number. applyConfig sets it
     * and createEngine checks it.
     */
    private String appId;
    int userId = 0;
    private Context context;
    private boolean aecEnabled;
    private boolean agcEnabled;
    private boolean ansEnabled;
    private boolean afeEnabled;
    private boolean hardwareAccelEnabled;
    /**
     * volume and profile keep their previous values whenever the config passes -1.
     */
    private int volume;
    private int profile;
    private String logPath;
    /**
     * Every event sent to the listener is guarded by a null check, so events that arrive before
     * setEventListener or after release are dropped.
     */
    private AudioEventListener listener;

    /**
     * A failed login goes through reportError and no stream is played. On success, each stream
     * already in the room is played using its owner's user ID as the stream ID, which is the same
     * key onStreamUpdated uses to start and stop streams.
     */
    private IZegoLoginCompletionCallback loginCallback = new IZegoLoginCompletionCallback() {
        @Override
        public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
            if (errorCode != 0) {
                Log.e(ZegoAudioManager.this.tag,"PiELog IZegoLoginCompletionCallback onLoginCompletion errorCode:" + errorCode);
                reportError(errorCode);
                return;
            }
            if (zegoStreamInfos != null && zegoStreamInfos.length > 0) {
                if (zegoStreamInfos != null && zegoStreamInfos.length > 0) {
                    for (int i = 0; i < zegoStreamInfos.length; i ++) {
                        if (liveRoom != null) {
                            Log.i(ZegoAudioManager.this.tag,"PieLog ZegoAudioManager onLoginCompletion startPlayingStream:"+zegoStreamInfos[i].userID);
                            liveRoom.startPlayingStream(String.valueOf(zegoStreamInfos[i].userID), null);
                        }
                    }
                }
            }
        }
    };


    /**
     * Only play-state changes are acted on: a nonzero code goes to reportError, so 4103, for
     * example, reaches the listener as 100004001.
     */
    private IZegoLivePlayerCallback playerCallback = new IZegoLivePlayerCallback() {
        @Override
        public void onRecvEndJoinLiveCommand(String s, String s2, String s3) {

        }

        @Override
        public void onVideoSizeChangedTo(String s, int width, int height) {

        }

        @Override
        public void onInviteJoinLiveRequest(int i, String s, String s1, String s2) {

        }

        @Override
        public void onPlayStateUpdate(int errorCode, String streamID) {
            Log.e(ZegoAudioManager.this.tag,"PiELog IZegoLivePlayerCallback onPlayStateUpdate errorCode:" + errorCode);
            if (errorCode != 0) {
                reportError(errorCode);
            }
        }

        @Override
        public void onPlayQualityUpdate(String s, ZegoPlayStreamQuality zegoPlayStreamQuality) {

        }
    };

    /**
     * Only publish-state failures are acted on, and onAuxCallback returns null, so no auxiliary
     * audio data is supplied.
     */
    private IZegoLivePublisherCallback publisherCallback = new IZegoLivePublisherCallback() {
        @Override
        public void onPublishQualityUpdate(String s, ZegoPublishStreamQuality zegoPublishStreamQuality) {
        }

        @Override
        public void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
        }

        @Override
        public void onPublishStateUpdate(int errorCode, String streamID, HashMap<String, Object> streamInfo) {
            Log.e(ZegoAudioManager.this.tag,"PiELog IZegoLivePublisherCallback onPublishStateUpdate errorCode:" + errorCode);
            if (errorCode != 0) {
                reportError(errorCode);
            }
        }

        @Override
        public void onCaptureVideoSizeChangedTo(int i, int i1) {

        }

        @Override
        public void onCaptureAudioFirstFrame() {}

        @Override
        public void onCaptureVideoFirstFrame() {

        }

        @Override
        public AuxData onAuxCallback(int i) {
            return null;
        }

        @Override
        public void onMixStreamConfigUpdate(int i, String s, HashMap<String, Object> hashMap) {

        }
    };

    private IZegoIMCallback imCallback = new IZegoIMCallback() {
        @Override
        public void onRecvRoomMessage(String s, ZegoRoomMessage[] zegoRoomMessages) {

        }

        @Override
        public void onRecvConversationMessage(String s, String s2, ZegoConversationMessage zegoConversationMessage) {

        }

        @Override
        public void onRecvBigRoomMessage(String s, ZegoBigRoomMessage[] zegoBigRoomMessages) {

        }

        @Override
        public void onUserUpdate(ZegoUserState[] userList, int updateType) {
            // Each userID goes through Integer.parseInt, so it must be a decimal integer. Flag 1
            // (logged as Added) reports onUserJoined with 0 as the second argument. Flag 2 reports
            // onUserOffline followed by room event 100004101. Any other flag is ignored.
            if (userList != null) {
                Log.i(ZegoAudioManager.this.tag,"PieLog ZegoAudioManager onUserUpdate");
                for (int i = 0; i < userList.length; i++) {
                    ZegoUserState zegoUserState = userList[i];
                    if (zegoUserState.updateFlag == 1) {
                        Log.i(ZegoAudioManager.this.tag,"PieLog ZegoAudioManager onUserUpdate UserUpdateFlag.Added");
                        if (listener != null) {
                            listener.onUserJoined(Integer.parseInt(zegoUserState.userID), 0);
                        }
                    } else if (zegoUserState.updateFlag == 2) {
                        Log.i(ZegoAudioManager.this.tag,"PieLog ZegoAudioManager onUserUpdate UserUpdateFlag.Deleted");
                        if (listener != null) {
                            listener.onUserOffline(Integer.parseInt(zegoUserState.userID));
                            listener.onRoomEvent(100004101);
                        }
                    }

                }


            }
        }

        @Override
        public void onUpdateOnlineCount(String s, int i) {

        }
    };

    /**
     * Kick-out, disconnect and reconnect each raise their room event first. Kick-out and
     * disconnect also report 100001003 when their code is nonzero, and reportError passes that
     * value through unchanged because it is not in its list.
     */
    private IZegoRoomCallback roomCallback = new IZegoRoomCallback() {
        @Override
        public void onKickOut(int reason, String roomID) {
            Log.e(ZegoAudioManager.this.tag,"PieLog ZegoAudioManager IZegoRoomCallback onKickOut");
            if (listener != null) {
                listener.onRoomEvent(100004102);
            }
            if (reason != 0) {
                reportError(100001003);
            }
        }

        @Override
        public void onDisconnect(int errorCode, String roomID) {
            Log.e(ZegoAudioManager.this.tag,"PieLog ZegoAudioManager IZegoRoomCallback onDisconnect");
            if (listener != null) {
                listener.onRoomEvent(100004103);
            }
            if (errorCode != 0) {
                reportError(100001003);
            }
        }

        @Override
        public void onReconnect(int errorCode, String roomID) {
            Log.e(ZegoAudioManager.this.tag,"PieLog ZegoAudioManager IZegoRoomCallback onReconnect");
            if (listener != null) {
                listener.onRoomEvent(100004104);
            }
        }

        @Override
        public void onTempBroken(int errorCode, String roomID) {

        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] allStream, String roomID) {
        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamInfo, String roomID) {
            // Because of this early return, the inner non-empty checks are always true. Type 2001
            // plays each new stream and 2002 stops each removed one, both keyed by user ID, and
            // any other type is ignored.
            if (streamInfo == null || streamInfo.length <= 0) return;
            switch (type) {
                case 2001://add

                    if (streamInfo != null && streamInfo.length > 0) {
                        for (int i = 0; i < streamInfo.length; i ++) {
                            if (liveRoom != null) {
                                Log.i(ZegoAudioManager.this.tag,"PieLog ZegoAudioManager onStreamUpdated startPlayingStream:"+streamInfo[i].userID);
                                liveRoom.startPlayingStream(String.valueOf(streamInfo[i].userID), null);
                            }
                        }
                    }

                    break;
                case 2002://delete
                    if (streamInfo != null && streamInfo.length > 0) {
                        for (int i = 0; i < streamInfo.length; i ++) {
                            if (liveRoom != null) {
                                Log.i(ZegoAudioManager.this.tag,"PieLog ZegoAudioManager onStreamUpdated stopPlayingStream:"+streamInfo[i].userID);
                                liveRoom.stopPlayingStream(streamInfo[i].userID);
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void onRecvCustomCommand(String userID, String userName, String content, String roomID) {
        }
    };

    // Known SDK error codes are folded into one generic engine error code
    private void reportError(int error) {
        // With no listener, nothing is logged or reported. Example: -1 becomes 100004001, while 5
        // or 100001003 reach onError unchanged.
        if (listener != null) {
            Log.e(tag,"PiELog onError:" + error);
            switch (error) {
                case -2:
                case -1:
                case 1:
                case 2:
                case 3:
                case 4:
                case 7:
                case 8:
                case 9:
                case 10:
                case 102:
                case 105:
                case 256:
                case 1042:
                case 4102:
                case 4103:
                case 4124:
                case 4131:
                case 4156:
                case 51200060:
                    error = 100004001;
                    break;
            }
            listener.onError(error);
        }
    }

    /**
     * getAppContext prefers the Application passed to setApplication. Otherwise it casts the
     * context from applyConfig, which must then be an Application or the cast throws
     * ClassCastException.
     */
    private void setSdkContext() {
        ZegoLiveRoom.setSDKContext(new ZegoLiveRoom.SDKContextEx() {
            @Override
            public Application getAppContext() {
                if (application != null) {
                    return application;
                }
                return (Application) context;
            }

            @Override
            public String getLogPath() {
                return null;
            }

            @Override
            public String getSoFullPath() {
                return null;
            }

            @Override
            public String getSubLogFolder() {
                return null;
            }

            @Override
            public long getLogFileSize() {
                // 10 * 1024 * 1024 = 10485760.
                return 10 * 1024 * 1024;
            }
        });
    }

    private void initLiveRoom(){
        // A new ZegoLiveRoom is built on every joinChannel call, and all callbacks below are
        // attached to that new instance.
        liveRoom = new ZegoLiveRoom();
        // micEnabled is set before the result of enableMic is known, so muteLocalAudio treats the
        // mic as on after every join.
        micEnabled = true;
        liveRoom.enableMic(true);
        liveRoom.enableSpeaker(true);
        // initSDK runs only while sdkInited is false, and its immediate return value sets the
        // flag, not the later onInitSDK code. leaveChannel clears the flag, so a rejoin
        // initialises again. appId must parse as a long, or NumberFormatException is thrown here.
        if(!sdkInited) {
            sdkInited = liveRoom.initSDK(Long.parseLong(appId), (byte[]) AudioConstants.firstBytes, new IZegoInitSDKCompletionCallback() {
                @Override
                public void onInitSDK(int errorCode) {
                    System.out.println("PiELog Zego onInitSDK errorCode:" + errorCode);
                    if (errorCode != 0) {
                        reportError(100001003);
                    }
                }
            });
        }
        liveRoom.enableCamera(false);
        liveRoom.setZegoLivePlayerCallback(playerCallback);
        liveRoom.setZegoLivePublisherCallback(publisherCallback);
        liveRoom.setZegoIMCallback(imCallback);
        liveRoom.setZegoRoomCallback(roomCallback);

        liveRoom.setZegoDeviceEventCallback(new IZegoDeviceEventCallback() {
            @Override
            public void onDeviceError(String s, int errorCode) {
                Log.e(ZegoAudioManager.this.tag,"PiELog IZegoDeviceEventCallback onDeviceError errorCode:" + errorCode);
                // Every nonzero device error is reported as 100002000, whatever the SDK code was.
                if (errorCode != 0){
                    reportError(100002000);
                }
            }
        });

        // The sound-level monitor starts here and is stopped by leaveChannel and release. Its
        // updates reach soundLevelCallback.
        ZegoSoundLevelMonitor.getInstance().setCycle(200);

        ZegoSoundLevelMonitor.getInstance().setCallback(soundLevelCallback);
        ZegoSoundLevelMonitor.getInstance().start();
    }

    @Override
    public int setAudioMixingPosition(int pos) {
        return 0;
    }

    @Override
    public int muteLocalAudio(boolean mute) {
        if (liveRoom != null) {
            // Asking for the state the mic is already in returns 0 without calling the SDK.
            // Example: with micEnabled true and mute true, enableMic(false) is called; success
            // sets micEnabled to false and returns 0, while failure leaves it true and returns -1.
            // With no room, the method returns -1.
            if (micEnabled == !mute) {
                return 0;
            }
            boolean ok = liveRoom.enableMic(!mute);
            if (ok) {
                micEnabled = !mute;
            }
            return ok ? 0 : -1;
        }
        return -1;
    }

    @Override
    public void release() {
        // The room callbacks and the listener are dropped, the sound-level monitor is stopped and
        // the mixing player is released. Device and sound-level callbacks stay attached but report
        // nothing, because each checks listener.
        if(liveRoom != null) {
            liveRoom.setZegoLivePublisherCallback(null);
            liveRoom.setZegoLivePlayerCallback(null);
            liveRoom.setZegoRoomCallback(null);
            liveRoom.setZegoIMCallback(null);
        }
        ZegoSoundLevelMonitor.getInstance().stop();
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.setCallback(null);
            musicPlayer.uninit();
            // Clearing the reference makes the next startAudioMixing build and initialise a fresh
            // player.
            musicPlayer = null;
        }
        listener = null;
    }

    @Override
    public void setClientRole(int type, String streamId) {
        // The first call only records the role, and a first role of 2 returns without touching
        // publishing. Later calls with the same role return at once. Example: 2 does nothing, then
        // 1 starts publishing streamId, another 1 does nothing, and then 2 stops publishing.
        if (publishType == -1) {
            publishType = type;
            if(type == 2) return;
        } else if (publishType == type) {
            return;
        } else {
            publishType = type;
        }
        // Any role other than 1 stops publishing.
        if (type == 1) {
            if(liveRoom != null) {
                Log.i(tag,"PiELog exec startPublishing");
                liveRoom.startPublishing(String.valueOf(streamId), "", 0);
            }
        } else {
            if(liveRoom != null) {
                Log.i(tag,"PiELog exec stopPublishing");
                liveRoom.stopPublishing();
            }
        }
    }

    @Override
    public void setApplication(Application application) {
        this.application = application;
    }

    @Override
    public void applyConfig(Context context,AudioConfig config) {
        this.context =context;
        // With a null config only the context is stored, so appId keeps its earlier value and
        // createEngine throws if it was never set.
        if(config != null) {
            aecEnabled = config.aecEnabled;
            agcEnabled = config.agcEnabled;
            ansEnabled = config.ansEnabled;
            afeEnabled = config.afeEnabled;
            hardwareAccelEnabled = config.hardwareAccelEnabled;
            // The log path is always rebuilt under external storage and written back into config,
            // overwriting any logPath the caller supplied. The directory is created if it is
            // missing.
            logPath = Environment.getExternalStorageDirectory() + "/pie/log/log_zego/zego-audio.log";
            config.logPath = logPath;
            String dirPath = Environment.getExternalStorageDirectory() + "/pie/log/log_zego/";
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // An empty appId falls back to GlobalConfig.getChannelName(), and whichever value is
            // chosen is written back into config.
            if (!TextUtils.isEmpty(config.appId)) {
                appId = config.appId;
            } else {
                appId = GlobalConfig.getChannelName();
                config.appId = appId;
            }
            if (config.volume != -1) {
                volume = config.volume;
                Log.e(tag ,"volume~~:" + volume);
            }
            if (config.profile != -1) {
                profile = config.profile;
                Log.e(tag ,"profile~~:" + profile);
            }
        }
        Log.e(tag ,"parameters \uff1a\uff1a\uff1a " + config);
    }

    @Override
    public void setEventListener(AudioEventListener listener) {
        this.listener = listener;
    }

    /**
     * startAudioMixing creates this lazily and the other mixing methods share it. While it is
     * null, each of them returns false or 0, or does nothing.
     */
    ZegoMediaPlayer musicPlayer = null;

    @Override
    public boolean startAudioMixing(String filePath, int loopCount) {
        // The player and its callback are created once and then reused, so later calls only start
        // the new file. onPlayEnd is the only callback that reaches the listener.
        if(musicPlayer == null) {
            musicPlayer = new ZegoMediaPlayer();
            // player type 1: auxiliary playback mixed into the published stream
            musicPlayer.init(1);
            musicPlayer.setCallback(new IZegoMediaPlayerCallback() {
                @Override
                public void onPlayStart() {

                }

                @Override
                public void onPlayPause() {

                }

                @Override
                public void onPlayStop() {

                }

                @Override
                public void onPlayError(int i) {

                }

                @Override
                public void onVideoBegin() {

                }

                @Override
                public void onAudioBegin() {

                }

                @Override
                public void onPlayEnd() {
                    if (listener != null)listener.onAudioMixingFinished();
                }

                @Override
                public void onProcessInterval(long l) {

                }

                @Override
                public void onBufferBegin() {

                }

                @Override
                public void onBufferEnd() {

                }

                @Override
                public void onSeekComplete(int i, long l) {

                }

                @Override
                public void onSnapshot(Bitmap bitmap) {

                }

                @Override
                public void onLoadComplete() {

                }
            });
        }
        musicPlayer.start(filePath, false);
        // true is returned without waiting for the SDK to confirm that playback began.
        return true;
    }

    @Override
    public int joinChannel(String channelName, int uid) {
        Log.i(tag,"PiELog joinRoom audio~~~roomName:" + channelName + ", uid:" + uid);
        // The uid string is used as both the user ID and the user name.
        ZegoLiveRoom.setUser(String.valueOf(uid), String.valueOf(uid));
        userId = uid;
        initLiveRoom();
        if (liveRoom != null) {
            // loginRoom is skipped while roomLoggedIn is true. Success is judged on its immediate
            // return, so onJoinChannelSuccess can fire before loginCallback reports the login
            // result, and a later login failure arrives through reportError instead.
            if (!roomLoggedIn) {
                roomLoggedIn = liveRoom.loginRoom(channelName, 2, loginCallback);
            }
            if (roomLoggedIn) {
                if (listener != null) {
                    listener.onJoinChannelSuccess(channelName ,uid);
                }
                return 0;
            }
            return -1;
        }
        return -1;
    }

    @Override
    public boolean stopAudioMixing() {
        if (musicPlayer != null) {
            musicPlayer.stop();
            return true;
        }
        return false;
    }

    @Override
    public void pauseAudioMixing(boolean paused) {
        if (musicPlayer == null) return;
        if (paused) musicPlayer.pause();
        else musicPlayer.resume();
    }

    @Override
    public int getAudioMixingDuration() {
        // The long duration is cast to int, and 0 is returned when no player exists.
        if (musicPlayer != null)
            return (int) musicPlayer.getDuration();
        return 0;
    }

    @Override
    public int getAudioMixingPosition() {
        if (musicPlayer != null)
            return (int) musicPlayer.getCurrentDuration();
        return 0;
    }

    @Override
    public void createEngine() {
        // appId is set by applyConfig, so applyConfig has to be called before this.
        if (TextUtils.isEmpty(appId)) throw new RuntimeException("NEED TO use your App ID");
        try {
            setSdkContext();
            System.out.println("PiELog Zego \u662f\u5426\u5f00\u542f\u6d4b\u8bd5\u73af\u5883\uff1afalse");
            ZegoLiveRoom.setTestEnv(false);
            ZegoLiveRoom.setVerbose(false);
            ZegoLiveRoom.setAudioDeviceMode(4);
        } catch (Exception e) {
            Log.e(tag, Log.getStackTraceString(e).toString());
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    @Override
    public void leaveChannel() {
        // All state flags are reset first, so the next joinChannel calls initSDK and loginRoom
        // again and setClientRole treats the next role as the first. onLeaveChannel(0) fires only
        // if logoutRoom returns true, while unInitSDK runs either way.
        publishType = -1;
        micEnabled = false;
        roomLoggedIn = false;
        sdkInited = false;
        Log.i(tag,"PiELog leaveRoom exec stopPublishing");
        ZegoSoundLevelMonitor.getInstance().stop();
        if (liveRoom != null) {
            liveRoom.stopPublishing();
            if (liveRoom.logoutRoom()) {
                if (listener != null) listener.onLeaveChannel(0);
            } else {
                Log.e(tag,"leaveRoom logoutRoom failed");
            }
            liveRoom.unInitSDK();
        }
    }

    /**
     * Stream IDs are parsed as integer user IDs, and the sound level is cast to int before being
     * multiplied by 10, so a level of 4.7 gives 4 * 10 = 40.
     */
    private IZegoSoundLevelCallback soundLevelCallback = new IZegoSoundLevelCallback() {
        @Override
        public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo) {
            // The array always has exactly one entry, and it is sent only when the info carries a
            // non-empty streamID.
            AudioVolumes.VolumeInfo[] volumeInfo = new AudioVolumes.VolumeInfo[1];
            volumeInfo[0] = new AudioVolumes.VolumeInfo();
            if (zegoSoundLevelInfo != null) {
                if(zegoSoundLevelInfo.streamID != null && !zegoSoundLevelInfo.streamID.isEmpty()) {
                    volumeInfo[0].uid = Integer.parseInt(zegoSoundLevelInfo.streamID);
                    volumeInfo[0].volume = (int) zegoSoundLevelInfo.soundLevel * 10;
                    if (listener != null) {
                        listener.onAudioVolumeIndication(volumeInfo ,0);
                    }
                }
            }
        }

        @Override
        public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {
            if (listener != null) {
                // There is one entry per info. Entries whose info is null or whose streamID is
                // empty keep the defaults of a new VolumeInfo but are still sent.
                // zegoSoundLevelInfos must be non-null whenever a listener is set, because its
                // length is read.
                AudioVolumes.VolumeInfo[] volumeInfo = new AudioVolumes.VolumeInfo[zegoSoundLevelInfos.length];
                for (int i = 0; i < zegoSoundLevelInfos.length; i ++) {
                    volumeInfo[i] = new AudioVolumes.VolumeInfo();
                    if(zegoSoundLevelInfos[i] != null && zegoSoundLevelInfos[i].streamID != null && !zegoSoundLevelInfos[i].streamID.isEmpty()) {
                        volumeInfo[i].uid = Integer.parseInt(zegoSoundLevelInfos[i].streamID);
                        volumeInfo[i].volume = (int) zegoSoundLevelInfos[i].soundLevel * 10;
                    }
                }
                listener.onAudioVolumeIndication(volumeInfo ,0);
            }
        }
    };
}
