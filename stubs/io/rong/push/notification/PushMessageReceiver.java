/*
 * Stand-in (written from the app's calls) for the IM push client's notification receiver. A
 * subclass is a BroadcastReceiver; an Intent carrying the extras "type" (PushType name) and
 * "message" (PushNotificationMessage) is handed to onNotificationMessageArrived, or to
 * onNotificationMessageClicked when its action ends in "CLICKED".
 */
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = intent.getParcelableExtra("message");
        if (message == null) return;
        String type = intent.getStringExtra("type");
        PushType pushType = type == null ? PushType.RONG : PushType.valueOf(type);
        if (intent.getAction() != null && intent.getAction().endsWith("CLICKED")) {
            onNotificationMessageClicked(context, pushType, message);
        } else {
            onNotificationMessageArrived(context, pushType, message);
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);
}
