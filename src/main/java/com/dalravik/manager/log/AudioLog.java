package com.dalravik.manager.log;

import android.util.Log;

/** Log line of the audio wrapper. */
public class AudioLog {
    public static void log(String tag, String message) {
        Log.d("AudioManager2" + tag, message);
    }
}
