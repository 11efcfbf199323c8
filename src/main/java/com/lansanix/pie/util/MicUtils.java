/*
 * Probes the microphone by briefly opening a mono 16-bit 44.1 kHz recorder and trying to start it.
 */
package com.lansanix.pie.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class MicUtils {

    /** True when the microphone can be opened and starts recording (no other app holds it). */
    public static boolean isMicAvailable() {
        // getMinBufferSize returns a negative error code when it fails; the Math.max below then
        // keeps the buffer at 2048 bytes.
        int size = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 2048));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            // The state is read right after startRecording to see whether the start took effect;
            // stop comes before returning, so the finally block only has to release the recorder.
            boolean recording = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            record.stop();
            return recording;
        } catch (Exception e) {
            return false;
        } finally {
            // Release runs on every path, including the early false return and any exception.
            if (record != null) {
                record.release();
            }
        }
    }
}
