// Stand-in for the Zego live-room SDK's IZegoLivePublisherCallback (audio engine, not rebuilt here).
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;

import java.util.HashMap;

public interface IZegoLivePublisherCallback {
    void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo);

    void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality);

    void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID);

    void onCaptureVideoSizeChangedTo(int width, int height);

    void onCaptureAudioFirstFrame();

    void onCaptureVideoFirstFrame();

    AuxData onAuxCallback(int dataLen);

    void onMixStreamConfigUpdate(int stateCode, String mixStreamID, HashMap<String, Object> streamInfo);
}
