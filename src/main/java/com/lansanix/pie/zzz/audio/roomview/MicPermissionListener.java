package com.lansanix.pie.zzz.audio.roomview;

/** Answer of a microphone permission request. */
public interface MicPermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(String permission);
}
