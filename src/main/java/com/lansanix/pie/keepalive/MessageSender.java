package com.lansanix.pie.keepalive;

import android.os.Message;
import android.text.TextUtils;

import com.lansanix.pie.PiE;

public class MessageSender {
    public static void clearPending() {
        PiE.appState.startBackgroundWork().removeMessages(-5465);
    }

    public static void postText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        PiE.appState.startBackgroundWork().removeMessages(-5465);
        Message msg = PiE.appState.startBackgroundWork().obtainMessage(-5465, text);
        PiE.appState.startBackgroundWork().sendMessage(msg);
    }
}
