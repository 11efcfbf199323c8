package com.dalravik.manager.api;

import android.app.Application;

/** The audio engine calls AudioManager2 makes on whichever engine is set (Agora or Zego). */
public interface AudioEngine {
    int joinChannel(String channelName, int uid);

    void leaveChannel();

    void createEngine();

    void setApplication(Application application);
}
