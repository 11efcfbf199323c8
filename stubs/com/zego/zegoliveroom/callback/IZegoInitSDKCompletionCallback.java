// Stand-in for the Zego live-room SDK's IZegoInitSDKCompletionCallback (audio engine, not rebuilt here).
package com.zego.zegoliveroom.callback;

public interface IZegoInitSDKCompletionCallback {
    void onInitSDK(int errorCode);
}
