// Stand-in for the Agora RTC SDK's RtcEngine (audio engine, not rebuilt here). It accepts the calls
// and reports through the app's event handler on the main thread: joining a channel succeeds (uid 0
// gets a made-up uid), leaving reports the seconds spent, a role change is reported. No audio is
// captured or played; audio mixing keeps its position by the clock (held while paused), takes the
// duration from the file's metadata and reports the end when that duration is known.
package io.agora.rtc;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Random;

public class RtcEngine {
    private static RtcEngine instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private int role = 2;
    private long joinedAt = -1;
    private int mixDuration;
    private int mixPosition;
    private int mixCycle;
    private long mixStartedAt = -1;
    private boolean mixPaused;
    private final Runnable mixFinished = new Runnable() {
        @Override
        public void run() {
            mixStartedAt = -1;
            mixPosition = 0;
            handler.onAudioMixingFinished();
        }
    };

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * The context and appId are ignored, and a later call returns the first engine, still tied to
     * the first handler. The SDK uses the appId to set up its engine.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (instance == null) instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) instance.main.removeCallbacksAndMessages(null);
        instance = null;
    }

    /**
     * The join always succeeds at once and reports an elapsed time of 0. The token and
     * optionalInfo go unchecked, whereas the SDK checks the token.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        final int uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        joinedAt = SystemClock.elapsedRealtime();
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(channelName, uid, 0);
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (joinedAt < 0) return 0;
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        joinedAt = -1;
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onLeaveChannel(stats);
            }
        });
        return 0;
    }

    /**
     * This setter and the ones below only return 0, and no later code reads their arguments. So
     * onAudioVolumeIndication is never sent, even after enableAudioVolumeIndication, unlike in the
     * SDK.
     */
    public int enableAudio() {
        return 0;
    }

    public int setClientRole(final int newRole) {
        final int oldRole = role;
        role = newRole;
        if (oldRole != newRole && joinedAt >= 0) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    handler.onClientRoleChanged(oldRole, newRole);
                }
            });
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int setLogFilter(int filter) {
        return 0;
    }

    /**
     * loopback and replace are ignored. In the SDK they choose whether only the local user hears
     * the file and whether the file replaces the microphone. A file whose duration can't be read
     * still starts mixing with a duration of 0, so its end is never reported.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        mixDuration = readDuration(filePath);
        mixPosition = 0;
        mixCycle = cycle;
        mixStartedAt = SystemClock.elapsedRealtime();
        mixPaused = false;
        scheduleMixEnd();
        return 0;
    }

    public int stopAudioMixing() {
        main.removeCallbacks(mixFinished);
        mixStartedAt = -1;
        mixPaused = false;
        mixPosition = 0;
        return 0;
    }

    public int pauseAudioMixing() {
        if (mixStartedAt < 0) return 0;
        mixPosition = getAudioMixingCurrentPosition();
        mixStartedAt = -1;
        mixPaused = true;
        main.removeCallbacks(mixFinished);
        return 0;
    }

    public int resumeAudioMixing() {
        if (!mixPaused) return 0;
        mixPaused = false;
        mixStartedAt = SystemClock.elapsedRealtime();
        scheduleMixEnd();
        return 0;
    }

    public int getAudioMixingDuration() {
        return mixDuration;
    }

    public int getAudioMixingCurrentPosition() {
        if (mixStartedAt < 0) return mixPosition;
        long now = mixPosition + SystemClock.elapsedRealtime() - mixStartedAt;
        return (int) (mixDuration > 0 ? now % mixDuration : now);
    }

    public int setAudioMixingPosition(int pos) {
        mixPosition = pos;
        if (mixStartedAt >= 0) {
            mixStartedAt = SystemClock.elapsedRealtime();
            scheduleMixEnd();
        }
        return 0;
    }

    private void scheduleMixEnd() {
        main.removeCallbacks(mixFinished);
        if (mixDuration > 0 && mixCycle > 0) {
            main.postDelayed(mixFinished, (long) mixDuration * mixCycle - mixPosition);
        }
    }

    private static int readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Integer.parseInt(value);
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
