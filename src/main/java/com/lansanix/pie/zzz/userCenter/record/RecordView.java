/*
 * Records microphone audio into a single AAC file in the cache directory while the view is
 * pressed, and plays back either that file or another path. A touch down starts a MediaRecorder
 * and a 100 ms ticker posted on the view's own message queue. Lifting or cancelling the touch, or
 * the ticker reaching maxDuration, stops the recording. Progress goes to the time-out listener in
 * milliseconds, and every step is sent to the state listener as an integer code: 0 reset, 1
 * recording, 2 stopped, 3 playing, 4 and 7 playback finished, 5 paused, 6 resumed. The isStopped
 * flag latches after one recording, or after a failed start, so touches are ignored until
 * resetRecord is called.
 */
package com.lansanix.pie.zzz.userCenter.record;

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

public class RecordView extends View {
    private MediaRecorder recorder;
    MediaPlayer player;
    private OnRecordViewStateChangeListener stateListener;
    private OnTimeOutListener timeOutListener;
    /**
     * Seconds. Every constructor calls initPaints, which replaces this with the value of
     * R.integer.voice_record_max.
     */
    private int maxDuration = 10;//最大10秒
    private int strokeWidth = DensityUtil.dpToPx(5.0F);
    private String cacheDir = CacheDirUtil.getCacheDir();
    private String voicePath;
    int state;
    /**
     * Milliseconds the ticker has counted. It is set back to 0 after each stop, so the next
     * recording counts from zero.
     */
    private double elapsedMillis = 0;
    /**
     * Latch shared by onTouchEvent, stopRecording and resetRecord. While true, presses do not
     * record and stopRecording does nothing.
     */
    private boolean isStopped = false;
    // Ticks every 100 ms while recording and stops once the maximum duration is reached
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            elapsedMillis += 100.0;
            // The ticker re-posts itself before anything else, so it keeps running until
            // stopProgressTicker removes it. timeOutListener is called without a null check, so it
            // must be set before recording starts.
            postDelayed(progressTicker, 100);
            timeOutListener.onTimeOut((int) elapsedMillis);
            // With maxDuration 10 the limit is 10000, which the hundredth tick reaches. The
            // re-post made just above is then removed inside stopRecording.
            if (elapsedMillis >= maxDuration * 1000) {
                stopRecording();
                elapsedMillis = 0;
            }
        }
    };
    boolean isPlaying = false;
    private Paint idlePaint;
    private Paint progressPaint;

    public RecordView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public RecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initPaints();
    }


    /**
     * Creates the directory if it is missing and appends "self.aac" straight onto filepath, so
     * filepath must already end with a separator. Any earlier file of that name is deleted, so
     * each recording replaces the last one. prepareSource treats paths containing "self" as local.
     */
    private String prepareOutputPath(String filepath) {
        File file = new File(filepath);
        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String filename = "self";
        String filepathname = filepath + "" + filename + ".aac";
        File f = new File(filepathname);
        if (f.exists()) {
            f.delete();
        }
        return filepathname;
    }

    private Context context;

    /**
     * MediaRecorder requires the source, then the format, then the encoder to be set in this order
     * before prepare and start. On any failure the recorder is released, a permission toast is
     * shown and isStopped is set. In that case no state is reported and no ticker starts.
     */
    private void startRecording() {
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            voicePath = prepareOutputPath(cacheDir);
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
            ToastUtils.showToast(getResources().getString(R.string.voice_permissions));
            isStopped = true;
            return;
        }
        // Code 1 is reported only after the recorder has actually started.
        if (stateListener != null) {
            stateListener.onStateChanged(1);
        }
        startProgressTicker();
    }

    private void stopRecording() {
        // The guard keeps a time-out stop and the later ACTION_UP from stopping the recorder
        // twice.
        if (isStopped) return;
        isStopped = true;
        state = 2;
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
        stopProgressTicker();
        invalidate();
        isPlaying = false;
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // for example after a very short press, so the exception is caught and the
                // recorder is still released.
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
        }

    }


    private void startProgressTicker() {
        post(progressTicker);
    }

    private void stopProgressTicker() {
        removeCallbacks(progressTicker);
    }

    void initPaints() {
        idlePaint = new Paint();
        idlePaint.setAntiAlias(true);
        idlePaint.setStrokeWidth(strokeWidth);
        idlePaint.setStyle(Paint.Style.STROKE);
        idlePaint.setColor(PiE.Companion.getColor(R.color.home_bottom_bar_text_unable));
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(PiE.Companion.getColor(R.color.color_FFFF1973));
        // This overwrites the field default, so the recording limit comes from resources.
        maxDuration = getContext().getResources().getInteger(R.integer.voice_record_max);
    }

    /**
     * Plays the given path. If playback is already running it returns without doing anything.
     * prepareSource sets player to null on an IOException, which the check below catches. Audio
     * starts only in onPrepared, after asynchronous preparation, but code 3 is reported straight
     * away. Completion reports 7.
     */
    public void playVoice(String path) {
        if (isPlaying) {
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
            public void onCompletion(MediaPlayer mp) {
                isPlaying = false;
                state = 7;
                if (stateListener != null) {
                    stateListener.onStateChanged(state);
                }
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player.start();
            }
        });
        isPlaying = true;
        state = 3;
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }

    }

    /**
     * Frees the current player. Call it when the view is no longer used.
     */
    public void release() {
        idlePaint = null;
        progressPaint = null;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Paths without "self" are resolved through HostUrlCache.getHeadPicUrl before being set as the
     * data source. The player must be non-null on entry. Only an IOException releases it and
     * clears the field.
     */
    public void prepareSource(String path) {
        try {
            player.reset();
            if (!path.contains("self")) {
                path = HostUrlCache.getHeadPicUrl(path);
            }
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            player = null;
        }
    }

    /**
     * Clears the latch so the next press records again and reports code 0. The state field itself
     * is left unchanged.
     */
    public void resetRecord() {
        isStopped = false;
        invalidate();
        if (stateListener != null) {
            stateListener.onStateChanged(0);
        }
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas c) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once stopped, touches fall through to default View handling and no recording starts.
        if (isStopped) return super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                // Returning true for ACTION_DOWN claims the gesture, so the matching UP or CANCEL
                // is delivered to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopRecording();
                elapsedMillis = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnRecordViewStateChange(OnRecordViewStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setOnTimeOutListener(OnTimeOutListener timeOutListener) {
        this.timeOutListener = timeOutListener;
    }

    /**
     * Same flow as playVoice, but it plays the last recording at voicePath and reports code 4 on
     * completion.
     */
    public void playLocalVoice() {
        if (isPlaying) {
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
            public void onCompletion(MediaPlayer mp) {
                isPlaying = false;
                state = 4;
                if (stateListener != null) {
                    stateListener.onStateChanged(state);
                }
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player.start();
            }
        });
        isPlaying = true;
        state = 3;
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    /**
     * isPlaying stays true while paused, so both play methods keep returning early until playback
     * completes.
     */
    public void pausePlayback() {
        if (player != null) {
            player.pause();
            state = 5;
            if (stateListener != null) {
                stateListener.onStateChanged(state);
            }
        }
    }

    public void resumePlayback() {
        if (player != null) {
            player.start();
            state = 6;
            if (stateListener != null) {
                stateListener.onStateChanged(state);
            }
        }
    }

    /**
     * Returns the last code stored in the field. Codes 0 and 1 are only sent to the listener and
     * never stored here.
     */
    public int getCurrentState() {
        return state;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public interface OnRecordViewStateChangeListener {
        void onStateChanged(int state);
    }

    public interface OnTimeOutListener {
        void onTimeOut(int timeOut);
    }
}
