package com.lansanix.pie.zzz.audio.roomview;

/** Answer to a request for the microphone permission. */
public interface MicPermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(String permission);
}
