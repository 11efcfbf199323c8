// Plain stand-in for the SVGAPlayer renderer (com.opensource.svgaplayer): playback callbacks.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
