/*
 * Plays a single media file through a type 0 ZegoMediaPlayer, outside any room. The constructor
 * installs the SDK context from the given context, initialises the SDK with the app ID from
 * GlobalConfig, creates the player and attaches a callback. That callback keeps the playing flag
 * in step with player events and forwards play-end and audio-begin to optional listeners. Callers
 * then drive playback with start, pause, resume, seekTo and stop, and release uninitialises both
 * the player and the SDK.
 */
package com.dalravik.manager.engine.zego;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.dalravik.manager.GlobalConfig;
import com.dalravik.manager.engine.AudioConstants;
import com.zego.zegoavkit2.IZegoMediaPlayerCallback;
import com.zego.zegoavkit2.ZegoMediaPlayer;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;

public class ZegoPlayer {
    private ZegoLiveRoom room;
    private PlayEndListener playEndListener;
    private AudioBeginListener audioBeginListener;
    private ErrorListener errorListener;

    private ZegoMediaPlayer mediaPlayer;
    private boolean sdkInitialized;
    /**
     * Only player callbacks change this, never start or pause directly. onPlayStart, onAudioBegin
     * and onBufferEnd set it, while pause, stop, error, buffer-begin and play-end clear it, so
     * isPlaying trails each call until its callback arrives.
     */
    private boolean playing;


    public ZegoPlayer(final Context context) {
        initSdk(context);
        initPlayer();
        mediaPlayer.setCallback(new IZegoMediaPlayerCallback() {
            @Override
            public void onPlayStart() {
                Log.i("zegoMediaPlayer", "onPlayStart");
                playing = true;
            }

            @Override
            public void onPlayPause() {
                Log.i("zegoMediaPlayer", "onPlayPause");
                playing = false;
            }

            @Override
            public void onPlayStop() {
                Log.i("zegoMediaPlayer", "onPlayStop");
                playing = false;
            }

            @Override
            public void onPlayError(int errorCode) {
                Log.i("zegoMediaPlayer", "onPlayError===" + errorCode);
                playing = false;
            }

            @Override
            public void onVideoBegin() {
                Log.i("zegoMediaPlayer", "onVideoBegin");
            }

            @Override
            public void onAudioBegin() {
                Log.i("zegoMediaPlayer", "onAudioBegin");
                playing = true;
                if (audioBeginListener != null)
                    audioBeginListener.onAudioBegin();
            }

            @Override
            public void onPlayEnd() {
                Log.i("zegoMediaPlayer", "onPlayEnd");
                playing = false;
                if (playEndListener != null) {
                    playEndListener.onPlayEnd();
                }
            }

            @Override
            public void onProcessInterval(long l) {
            }

            @Override
            public void onBufferBegin() {
                Log.i("zegoMediaPlayer", "onBufferBegin");
                playing = false;

            }

            @Override
            public void onBufferEnd() {
                Log.i("zegoMediaPlayer", "onBufferEnd");
                playing = true;
            }

            @Override
            public void onSeekComplete(int i, long l) {
                Log.i("zegoMediaPlayer", "onSeekComplete");
            }

            @Override
            public void onSnapshot(Bitmap bitmap) {

            }

            @Override
            public void onLoadComplete() {
                Log.i("zegoMediaPlayer", "onLoadComplete");
            }
        });
    }

    private void initSdk(final Context context) {
        ZegoLiveRoom.setSDKContext(new ZegoLiveRoom.SDKContextEx() {
            @Override
            public Application getAppContext() {
                // The cast throws ClassCastException unless the constructor was given an
                // Application.
                return (Application)context;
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
                return 0;
            }
        });
        room = new ZegoLiveRoom();
        // The app ID comes from GlobalConfig.getChannelName() and must parse as a long.
        // sdkInitialized records initSDK's immediate return, and a later failure code reaches
        // errorListener only if one is set.
        sdkInitialized = room.initSDK(Long.parseLong(GlobalConfig.getChannelName()), (byte[])AudioConstants.firstBytes, new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {
                System.out.println("PiELog Zego onInitSDK errorCode:" + errorCode);
                if (errorCode != 0) {
                    if (errorListener != null) {
                        errorListener.onError(errorCode);
                    }
                }
            }
        });
    }

    private void initPlayer() {
        mediaPlayer = new ZegoMediaPlayer();
        // player type 0: plain playback (not mixed into the published stream)
        mediaPlayer.init(0);
    }

    public void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.resume();
        }
    }

    public void seekTo(long time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(time);
        }
    }

    public void setPlayEndListener(PlayEndListener playEndListener) {
        this.playEndListener = playEndListener;
    }

    public void setAudioBeginListener(AudioBeginListener audioBeginListener) {
        this.audioBeginListener = audioBeginListener;
    }

    public void start(String path) {
        if(mediaPlayer != null){
            mediaPlayer.start(path, false);
        }

    }

    public void pause() {
        if(mediaPlayer != null){
            mediaPlayer.pause();
        }

    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.setCallback(null);
            mediaPlayer.uninit();
            // The SDK instance created by the constructor is uninitialised together with the
            // player.
            room.unInitSDK();
        }
    }

    /** The media player takes no cache size (the video cache proxy caches); nothing calls this. */
    public void setCacheSize(long size) {
    }

    public boolean isPlaying(){
        return playing;
    }

    public long getDuration() {
        if (mediaPlayer == null) {
            // A missing player is recreated with init(0) before it is read, and the fresh player
            // has no callback attached.
            initPlayer();
        }
        return mediaPlayer.getDuration();
    }

    public long getCurrentDuration() {
        if (mediaPlayer == null) {
            initPlayer();
        }
        return mediaPlayer.getCurrentDuration();
    }

    public interface ErrorListener {
        void onError(int errorCode);
    }

    public interface PlayEndListener {
        void onPlayEnd();
    }

    public interface AudioBeginListener {
        void onAudioBegin();
    }

}
