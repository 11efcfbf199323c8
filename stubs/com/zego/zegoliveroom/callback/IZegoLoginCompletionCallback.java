// Stand-in for the Zego live-room SDK's IZegoLoginCompletionCallback (audio engine, not rebuilt here).
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoLoginCompletionCallback {
    void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList);
}
