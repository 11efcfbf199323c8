// Stand-in for the Zego AV kit's IZegoMediaPlayerCallback (audio engine, not rebuilt here).
package com.zego.zegoavkit2;

import android.graphics.Bitmap;

public interface IZegoMediaPlayerCallback {
    void onPlayStart();

    void onPlayPause();

    void onPlayStop();

    void onPlayError(int errorCode);

    void onVideoBegin();

    void onAudioBegin();

    void onPlayEnd();

    void onProcessInterval(long timestamp);

    void onBufferBegin();

    void onBufferEnd();

    void onSeekComplete(int code, long millisecond);

    void onSnapshot(Bitmap image);

    void onLoadComplete();
}
