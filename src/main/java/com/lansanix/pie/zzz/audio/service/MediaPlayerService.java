/*
 * Runs audio playback for clients that bind to it. onCreate builds one ZegoPlayer and attaches its
 * listeners. onBind reads the bind extras, starts the first stream and returns a LocalBinder that
 * hands the service itself to the caller for later control calls. Track changes walk
 * PlayHistoryManager backwards or forwards, turn each entry's projectUrl into a full address with
 * HostUrlCache.getHeadPicUrl, and send it through play, which swaps in the HttpProxyCacheServer
 * proxy address when the bind asked for caching. Unbinding or destruction releases the player and
 * leaves it null.
 */
package com.lansanix.pie.zzz.audio.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.dalravik.manager.engine.zego.ZegoPlayer;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.audio.model.FlagHolder;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.database.MediaHistoryData;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.PlayHistoryManager;

import java.io.File;

public class MediaPlayerService extends Service implements CacheListener {

    /**
     * Last address received through onBind. It is static, so every instance shares it and it
     * outlives the service; track changes made by playNext, playPrevious or the end listener do
     * not update it.
     */
    public static String currentUrl = "";

    public ZegoPlayer player = null;
    public final IBinder binder = new MediaPlayerService.LocalBinder();
    /**
     * Set only in onBind from the isUseCache extra, defaulting to false, and read by each later
     * play call, including track changes.
     */
    Boolean useCache = false;

    public void playPrevious() {
        MediaHistoryData data = PlayHistoryManager.getInstance().getPrevious();
        if (data == null) return;
        String url = HostUrlCache.getHeadPicUrl(data.projectUrl);
        play(url);
    }

    /**
     * Seeks only while the player is playing; while paused or after release the request is
     * dropped.
     */
    public void seekTo(int progress) {
        if (player != null && player.isPlaying()) {
            player.seekTo(progress);
        }
    }

    /**
     * Needs a live player: call only after onCreate and before release, because the player is used
     * without a null check.
     */
    public void setCacheSize(long cacheSize) {
        player.setCacheSize(cacheSize);
    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        Log.e("PieLog", "@@@@@@@ url:" + url + ", percentsAvailable:" + percentsAvailable);
    }

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Extras are optional; without them, or with an empty url, binding returns the binder
        // without starting playback.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String url = bundle.getString("url");
            useCache = bundle.getBoolean("isUseCache", false);
            if (!TextUtils.isEmpty(url)) {
                currentUrl = url;
                LogUtils2.log("MediaPlayerService url====" + currentUrl);
                play(currentUrl);
            }
        }
        LogUtils2.log("MediaPlayerService onBind");
        return binder;
    }

    /**
     * Needs a live player, like setCacheSize. The cache listener is registered under the original
     * address before that address is replaced by the proxy address.
     */
    public void play(String playUrl) {
        // when caching is requested, play through the cache proxy url
        if (useCache) {
            Log.e("PieLog", "@@@@@@@ Use Cache");
            HttpProxyCacheServer proxy = PiE.Companion.getProxyInstance();
            proxy.registerCacheListener(this, playUrl);
            playUrl = proxy.getProxyUrl(playUrl);
        }
        // Stops any current stream first, so the new address replaces it instead of overlapping
        // it.
        player.stop();
        player.start(playUrl);
    }

    public void playNext() {
        MediaHistoryData data = PlayHistoryManager.getInstance().getNext();
        if (data == null) return;
        String url = HostUrlCache.getHeadPicUrl(data.projectUrl);
        play(url);
    }

    /**
     * Resumes only a player that is not playing; pause mirrors this and acts only on a playing
     * one.
     */
    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.resume();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    /**
     * Reports the player's getCurrentDuration as the position; returns 0 once the player is
     * released, as getDuration does.
     */
    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentDuration();
        }
        return 0;
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * Can be called repeatedly: after the first call the null check makes later calls, such as
     * onUnbind followed by onDestroy, do nothing.
     */
    public void release() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (player == null) {
            player = new ZegoPlayer(PiE.Companion.getPieContext());
        }

        if (player != null) {
            player.setAudioBeginListener(new ZegoPlayer.AudioBeginListener() {
                @Override
                public void onAudioBegin() {
                    LogUtils2.log("MediaPlayerService onPrepared");
                    // Tells event bus subscribers that audio has actually begun, by posting
                    // FlagHolder(true).
                    EventBusUtils.post(new FlagHolder(true));
                }
            });
            // continue with the next history entry when playback ends
            player.setPlayEndListener(new ZegoPlayer.PlayEndListener() {
                @Override
                public void onPlayEnd() {
                    // Same steps as playNext; when the history has no next entry, playback stops
                    // here.
                    MediaHistoryData data = PlayHistoryManager.getInstance().getNext();
                    if (data == null) return;
                    String url = HostUrlCache.getHeadPicUrl(data.projectUrl);
                    play(url);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        release();
        // Detaches this service from the shared proxy, so no more cache progress reaches it.
        PiE.Companion.getProxyInstance().unregisterCacheListener(this);
        return super.onUnbind(intent);
    }
}
