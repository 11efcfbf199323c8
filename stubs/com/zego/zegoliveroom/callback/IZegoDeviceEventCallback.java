// Stand-in for the Zego live-room SDK's IZegoDeviceEventCallback (audio engine, not rebuilt here).
package com.zego.zegoliveroom.callback;

public interface IZegoDeviceEventCallback {
    void onDeviceError(String deviceName, int errorCode);
}
