/*
 * A view that acts as a press-and-hold button for recording a group voice message and as a player
 * for that recording or for remote audio. A press starts MediaRecorder writing AAC to one fixed
 * file in the cache directory and starts a 100 ms timer. A release, a cancel or reaching the
 * maximum duration stops it. The stopped flag then blocks touch recording until resetRecording
 * clears it. State changes go out as int codes through the state listener, elapsed time goes out
 * through the timeout listener, and playback uses a MediaPlayer prepared asynchronously that
 * starts in onPrepared.
 */
package com.lansanix.pie.zzz.group.groupRecording;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.util.files.CacheDirUtil;

import java.io.File;
import java.io.IOException;

public class GroupRecordView extends View {

    private OnRecordViewStateChangeListener stateListener;
    private OnTimeOutListener timeOutListener;

    /**
     * Grows by 100 on each tick and is set back to 0 on release, on cancel or on timeout.
     */
    private double elapsedMillis = 0;
    /**
     * Seconds; replaced in initPaints by the integer resource, so 10 holds only during
     * construction.
     */
    private int maxDuration = 10;
    private int strokeWidth = DensityUtil.dpToPx(5);
    private String recordDir = CacheDirUtil.getDir();

    private MediaRecorder recorder;

    /**
     * Set when a recording ends or fails to start; while true, onTouchEvent passes gestures to the
     * superclass instead of recording.
     */
    private boolean stopped = false;

    private Paint trackPaint;
    private Paint progressPaint;

    public GroupRecordView(Context context) {
        super(context);

        initPaints();
    }

    public GroupRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    public GroupRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    public GroupRecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    private String voicePath;

    /**
     * The file name is joined to dir without a separator, so dir must end with one:
     * "/cache/voice/" gives "/cache/voice/groupSelf.aac". Any earlier file at that path is deleted
     * first, so only one recording exists at a time. mkdir creates only the last directory level.
     */
    private String createVoiceFile(String dir) {

        File recordDir = new File(dir);
        if (!recordDir.exists()) {
            try {
                recordDir.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String audioSavePath = dir + "groupSelf.aac";

        File file = new File(audioSavePath);
        if (file.exists()) {
            file.delete();
        }

        return audioSavePath;
    }

    /**
     * MediaRecorder needs this order: source, format, encoder, output file, prepare, start. If any
     * step throws, the recorder is released, the view is marked stopped and a toast is shown, and
     * no state change is reported.
     */
    private void startRecording() {
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            voicePath = createVoiceFile(recordDir);
            recorder.setOutputFile(voicePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            LogUtils2.logError("PIELog 麦克被占用");
            ToastUtils.show(getResources().getString(R.string.voice_permissions));
            stopped = true;
            return;
        }


        if (stateListener != null) {
            stateListener.onStateChanged(STATE_RECORDING);
        }
        // The timer starts only after the recorder has really started.
        startTimer();
    }

    private void stopRecording() {
        // Both the touch release and the timer timeout can reach this method; the flag makes the
        // second call do nothing.
        if (stopped) {
            return;
        }

        stopped = true;
        // state is set before the listener runs, so getCurrentState already returns RECORD_DONE
        // inside the callback.
        state = STATE_RECORD_DONE;

        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
        stopTimer();
        invalidate();

        playing = false;

        // MediaRecorder.stop throws if too little audio was captured, such as a very short press.
        // Release still runs in that case.
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
        }

    }

    private void startTimer() {
        // post runs the first tick on the next message-loop pass, so the first report is 100 ms
        // almost at once.
        post(timerTask);
    }

    private void stopTimer() {
        removeCallbacks(timerTask);
    }

    // ticks every 100 ms and stops the recording once the maximum duration is reached
    private final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            elapsedMillis += 100;
            // Reposts before checking the limit; stopRecording's removeCallbacks then drops the
            // pending tick. With a maximum of 60, the 600th tick reaches 60000 and stops the
            // recording.
            postDelayed(timerTask, 100);
            timeOutListener.onTimeOut((int) elapsedMillis);
            if (elapsedMillis >= 1000 * maxDuration) {
                stopRecording();
                elapsedMillis = 0;
            }
        }
    };

    void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(PiE.Companion.getColor(R.color.home_bottom_bar_text_unable));

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(PiE.Companion.getColor(R.color.color_domain));

        // Reads the maximum recording length in seconds that the timer compares against.
        maxDuration = getContext().getResources().getInteger(R.integer.group_voice_record_max);
    }

    MediaPlayer player;
    boolean playing = false;

    /**
     * Ignored while playing. The old player is released first, and a new one is prepared from
     * path. prepareSource sets player to null on IOException, which is caught by the null check.
     * Playback only starts in onPrepared, but STATE_PLAY is reported at once. On completion,
     * STATE_PLAY_STOP is reported.
     */
    public void startPlaying(String path) {
        if (playing) {
            return;
        }
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        prepareSource(path);
        if (player == null) {
            Log.e("RecordView", "MediaPlayer.create failed, filePath:" + voicePath);
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playing = false;
                state = STATE_PLAY_STOP;
                if (stateListener != null) {
                    stateListener.onStateChanged(state);
                }
            }
        });

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                player.start();
            }
        });
        playing = true;
        state = STATE_PLAY;
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    public void release() {
        trackPaint = null;
        progressPaint = null;

        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Any path containing "groupSelf" is the local recording; any other path is passed through
     * HostUrlCache.getHeadPicUrl before use. Only IOException is caught here.
     */
    public void prepareSource(String path) {
        try {
            player.reset();
            if (!path.contains("groupSelf")) {
                player.setDataSource(HostUrlCache.getHeadPicUrl(path));
            } else {
                player.setDataSource(path);
            }
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            player = null;
        }
    }

    /**
     * Re-enables recording by touch. The old file stays until the next startRecording recreates
     * the path.
     */
    public void resetRecording() {
        stopped = false;
        invalidate();
        if (stateListener != null) {
            stateListener.onStateChanged(STATE_IDLE);
        }
    }

    public void refresh() {
        invalidate();
    }

    /**
     * Same flow as startPlaying, but it plays voicePath and reports STATE_PLAY_RECORDED_STOP on
     * completion.
     */
    public void startPlayingRecorded() {
        if (playing) {
            return;
        }
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        prepareSource(voicePath);
        if (player == null) {
            Log.e("RecordView", "MediaPlayer.create failed, filePath:" + voicePath);
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playing = false;
                state = STATE_PLAY_RECORDED_STOP;
                if (stateListener != null) {
                    stateListener.onStateChanged(state);
                }
            }
        });

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                player.start();
            }
        });
        playing = true;
        state = STATE_PLAY;
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    /**
     * Reports the pause state whenever a player object exists, whether or not it was playing.
     */
    public void pausePlayback() {
        if (player != null) {
            player.pause();
            state = STATE_PLAY_RECORDED_PAUSE;
            if (stateListener != null) {
                stateListener.onStateChanged(state);
            }
        }
    }

    public void resumePlayback() {
        if (player != null) {
            player.start();
            state = STATE_PLAY_RECORDED_RESUME;
            if (stateListener != null) {
                stateListener.onStateChanged(state);
            }
        }
    }

    /**
     * Last state that was set, which is the state reported to the listener; it starts at 0, which
     * equals STATE_IDLE.
     */
    int state;

    final static int STATE_IDLE = 0;
    final static int STATE_RECORDING = 1;
    final static int STATE_RECORD_DONE = 2;
    final static int STATE_PLAY = 3;
    final static int STATE_PLAY_RECORDED_STOP = 4;
    final static int STATE_PLAY_RECORDED_PAUSE = 5;
    final static int STATE_PLAY_RECORDED_RESUME = 6;
    final static int STATE_PLAY_STOP = 7;

    public int getCurrentState() {
        return state;
    }

    public String getVoicePath() {
        return voicePath;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (stopped) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on ACTION_DOWN makes the view receive the matching ACTION_UP or
                // ACTION_CANCEL.
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopRecording();
                // Resets the counter so the next recording starts from 0.
                elapsedMillis = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnRecordViewStateChange(OnRecordViewStateChangeListener listener) {
        this.stateListener = listener;
    }

    public void setOnTimeOutListener(OnTimeOutListener listener) {
        this.timeOutListener = listener;
    }

    public interface OnRecordViewStateChangeListener {

        void onStateChanged(int state);

    }

    public interface OnTimeOutListener {

        void onTimeOut(int time);

    }
}
