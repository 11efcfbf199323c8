// Stand-in for the Zego AV kit's ZegoMediaPlayer (audio engine, not rebuilt here). It plays nothing
// aloud: it keeps the play position by the clock, takes the duration from the file's metadata, and
// reports start/pause/stop/seek/end through the callback on the main thread (the end only when the
// duration is known).
package com.zego.zegoavkit2;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class ZegoMediaPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private IZegoMediaPlayerCallback callback;
    private long duration;
    private long position;
    private long startedAt = -1;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            position = duration;
            startedAt = -1;
            if (callback != null) callback.onPlayEnd();
        }
    };

    public void init(int type) {
    }

    public void uninit() {
        main.removeCallbacks(end);
        startedAt = -1;
    }

    public void setCallback(IZegoMediaPlayerCallback callback) {
        this.callback = callback;
    }

    public void start(String path, boolean repeat) {
        main.removeCallbacks(end);
        duration = readDuration(path);
        position = 0;
        startedAt = SystemClock.elapsedRealtime();
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoadComplete();
                    callback.onPlayStart();
                    callback.onAudioBegin();
                }
            }
        });
        scheduleEnd();
    }

    public void stop() {
        main.removeCallbacks(end);
        position = 0;
        startedAt = -1;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onPlayStop();
            }
        });
    }

    public void pause() {
        if (startedAt < 0) return;
        position = getCurrentDuration();
        startedAt = -1;
        main.removeCallbacks(end);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onPlayPause();
            }
        });
    }

    public void resume() {
        if (startedAt >= 0) return;
        startedAt = SystemClock.elapsedRealtime();
        scheduleEnd();
    }

    public void seekTo(final long millisecond) {
        position = duration > 0 ? Math.min(millisecond, duration) : millisecond;
        if (startedAt >= 0) {
            startedAt = SystemClock.elapsedRealtime();
            scheduleEnd();
        }
        post(new Runnable() {
            @Override
            public void run() {
                // The result code is always 0 here, even for a time past the end, where the stored
                // position is clamped to the duration; the callback still gets the time that was
                // asked for.
                if (callback != null) callback.onSeekComplete(0, millisecond);
            }
        });
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentDuration() {
        long now = startedAt < 0 ? position : position + SystemClock.elapsedRealtime() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    private void scheduleEnd() {
        main.removeCallbacks(end);
        if (duration > 0) main.postDelayed(end, duration - position);
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }

    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
