package com.lansanix.im;

import android.content.Context;
import android.content.Intent;

import io.rong.imlib.model.Message;

/**
 * Sends the IM actions (IMSDK constants) as broadcasts inside the app's own package. The message
 * travels in the extra "obj" and the count of messages still to come in "left".
 */
public class BroadcastManager {

    private static BroadcastManager instance;

    private final Context context;

    private BroadcastManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager(context);
        }
        return instance;
    }

    public void sendBroadcast(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void sendBroadcast(String action, Message message) {
        sendBroadcast(action, message, 0);
    }

    public void sendBroadcast(String action, Message message, int left) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("obj", message);
        intent.putExtra("left", left);
        context.sendBroadcast(intent);
    }
}
