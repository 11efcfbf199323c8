package com.lansanix.pie.util;

import android.content.Context;
import android.media.MediaPlayer;

/** A short sound from res/raw; the caller releases it when it completes. */
public class SoundPlayer {

    private final MediaPlayer player;

    private SoundPlayer(MediaPlayer player) {
        this.player = player;
    }

    /** The player for raw resource resId (one that plays nothing when it can't be read). */
    public static SoundPlayer create(Context context, int resId) {
        MediaPlayer player = MediaPlayer.create(context, resId);
        return new SoundPlayer(player != null ? player : new MediaPlayer());
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    public void play() {
        try {
            player.start();
        } catch (IllegalStateException e) {
            LogUtils2.logError("sound not played: " + e.getMessage());
        }
    }

    public void stop() {
        try {
            player.stop();
        } catch (IllegalStateException e) {
            // never started
        }
    }

    public void release() {
        player.release();
    }
}
