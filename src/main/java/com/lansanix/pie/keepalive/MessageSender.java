/*
 * Posts text to PiE's keep-alive handler under message what -5465, first removing any such message
 * still queued. Empty or null text is ignored, and clearPending removes the queued message.
 */
package com.lansanix.pie.keepalive;

import android.os.Message;
import android.text.TextUtils;

import com.lansanix.pie.PiE;

public class MessageSender {
    public static void clearPending() {
        PiE.Companion.getKeepAlive().removeMessages(-5465);
    }

    public static void postText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        PiE.Companion.getKeepAlive().removeMessages(-5465);
        Message msg = PiE.Companion.getKeepAlive().obtainMessage(-5465, text);
        PiE.Companion.getKeepAlive().sendMessage(msg);
    }
}
