// Stand-in for the Zego live-room engine (an audio device engine, not rebuilt here). It accepts the
// calls and reports success through the callbacks the app registers, on the main thread: the SDK
// initialises, the room login completes with no streams, publishing and playing a stream start.
// No audio is captured or played.
package com.zego.zegoliveroom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;

public class ZegoLiveRoom {
    public interface SDKContextEx {
        Application getAppContext();

        String getLogPath();

        String getSoFullPath();

        String getSubLogFolder();

        long getLogFileSize();
    }

    private static SDKContextEx sdkContext;
    private static String userId;
    private static String userName;

    private final Handler main = new Handler(Looper.getMainLooper());
    private IZegoLivePlayerCallback playerCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoRoomCallback roomCallback;
    private IZegoIMCallback imCallback;
    /**
     * The room, IM and device-event callbacks are stored but never called here, so kick-outs,
     * disconnects, user updates, messages and device errors that the Zego SDK reports never
     * arrive.
     */
    private IZegoDeviceEventCallback deviceEventCallback;
    private String roomId;

    public static void setSDKContext(SDKContextEx context) {
        sdkContext = context;
    }

    public static void setUser(String id, String name) {
        userId = id;
        userName = name;
    }

    /**
     * Empty here, while the Zego SDK uses this switch to choose its test environment.
     */
    public static void setTestEnv(boolean testEnv) {
    }

    public static void setVerbose(boolean verbose) {
    }

    public static void setAudioDeviceMode(int mode) {
    }

    /**
     * appId and appSign are not checked here, and onInitSDK always gets 0, while the Zego SDK
     * reports an error code when initialisation fails.
     */
    public boolean initSDK(long appId, byte[] appSign, final IZegoInitSDKCompletionCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onInitSDK(0);
            }
        });
        return true;
    }

    public boolean unInitSDK() {
        return true;
    }

    public boolean enableMic(boolean enable) {
        return true;
    }

    public boolean enableSpeaker(boolean enable) {
        return true;
    }

    public boolean enableCamera(boolean enable) {
        return true;
    }

    public boolean loginRoom(String roomId, int role, final IZegoLoginCompletionCallback callback) {
        this.roomId = roomId;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onLoginCompletion(0, new ZegoStreamInfo[0]);
            }
        });
        return true;
    }

    public boolean logoutRoom() {
        roomId = null;
        return true;
    }

    public boolean startPublishing(final String streamId, String title, int flag) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (publisherCallback != null) publisherCallback.onPublishStateUpdate(0, streamId, new HashMap<String, Object>());
            }
        });
        return true;
    }

    public boolean stopPublishing() {
        return true;
    }

    public boolean startPlayingStream(final String streamId, View view) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (playerCallback != null) playerCallback.onPlayStateUpdate(0, streamId);
            }
        });
        return true;
    }

    public boolean stopPlayingStream(String streamId) {
        return true;
    }

    public boolean setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
        return true;
    }

    public boolean setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
        return true;
    }

    public boolean setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
        return true;
    }

    public boolean setZegoIMCallback(IZegoIMCallback callback) {
        imCallback = callback;
        return true;
    }

    public boolean setZegoDeviceEventCallback(IZegoDeviceEventCallback callback) {
        deviceEventCallback = callback;
        return true;
    }
}
