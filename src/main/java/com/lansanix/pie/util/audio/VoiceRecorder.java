package com.lansanix.pie.util.audio;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.support.v4.content.ContextCompat;

import com.lansanix.pie.PiE;

/** Records the microphone to an AMR file. */
public class VoiceRecorder {

    /** start() results. */
    public static final int OK = 0, FAILED = 1, NO_PERMISSION = 2, BUSY = 3;

    private MediaRecorder recorder;

    /** Starts recording into path: OK, NO_PERMISSION, BUSY (already recording) or FAILED. */
    public int start(String path) {
        if (recorder != null) {
            return BUSY;
        }
        if (ContextCompat.checkSelfPermission(PiE.Companion.getPieContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            return NO_PERMISSION;
        }
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(path);
            r.prepare();
            r.start();
        } catch (Exception e) {
            r.release();
            return FAILED;
        }
        recorder = r;
        return OK;
    }

    public void stop() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio came in
        }
        recorder.release();
        recorder = null;
    }

    /** The input level since the last call, 0 (silence) to 9 (loudest). */
    public double getVolume() {
        if (recorder == null) {
            return 0;
        }
        try {
            return Math.min(9, recorder.getMaxAmplitude() / 3277);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
