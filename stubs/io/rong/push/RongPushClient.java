/*
 * Stand-in (written from the app's calls) for the IM push client: there is no push channel here,
 * so the push config is only kept and clearing notifications cancels the app's own ones.
 */
package io.rong.push;

import android.app.NotificationManager;
import android.content.Context;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {

    private static PushConfig config;

    public static void setPushConfig(PushConfig pushConfig) {
        config = pushConfig;
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancelAll();
    }
}
