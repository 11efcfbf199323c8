package com.lansanix.pie.home.fragmentDiscover;

import android.content.Context;

import com.lansanix.pie.feature.room.create.CreateVoiceRoomActivity1;

/**
 * Opens voice room creation when the user has no live room (Home's create button, Me's "my room").
 * Home called it under the name CreateRoomDialog.
 */
public class DiscoverRoomLauncher {
    public DiscoverRoomLauncher(Context context) {
        if (context != null) {
            CreateVoiceRoomActivity1.launch(context);
        }
    }
}
