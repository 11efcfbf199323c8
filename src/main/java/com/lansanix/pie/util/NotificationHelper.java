/*
 * show decides whether a picture has to be fetched first; a fetch runs on the shared TaskExecutor
 * pool, and notify builds and posts the notification on whichever thread it ends up on. Only the
 * application context is kept, so the helper holds no activity.
 */
package com.lansanix.pie.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

/**
 * One system notification under the id given (a later show with the same id replaces it). The
 * picture at url, when there is one, becomes the large icon; a tap starts intent.
 */
public class NotificationHelper {

    private static final String CHANNEL = "pie_message";

    private final Context context;
    private final int id;

    public NotificationHelper(Context context, int id) {
        this.context = context.getApplicationContext();
        this.id = id;
    }

    public void show(final String title, final String text, final String url, final Intent intent) {
        // With no url there is nothing to load, so the notification is posted at once on the
        // calling thread.
        if (TextUtils.isEmpty(url)) {
            notify(title, text, null, intent);
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap picture = null;
                try {
                    // submit(...).get() blocks until Glide has loaded a 144×144 bitmap, which is
                    // why this runs on the pool; a failed load leaves picture null, and the
                    // notification still goes out without a large icon.
                    picture = Glide.with(context).asBitmap().load(url).submit(144, 144).get();
                } catch (Exception e) {
                    LogUtils2.logError("notification picture failed: " + e.getMessage());
                }
                // The qualifier is needed because inside the Runnable a bare notify resolves to
                // Object.notify, which takes no arguments.
                NotificationHelper.this.notify(title, text, picture, intent);
            }
        });
    }

    private void notify(String title, String text, Bitmap picture, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 a notification needs a channel; creating one that already exists is
            // allowed, so it is done on every post.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_HIGH));
        }
        // An icon of 0 means the application info has no icon set, so the platform default icon is
        // used instead.
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL);
        if (picture != null) {
            builder.setLargeIcon(picture);
        }
        if (intent != null) {
            // The notification id also serves as the PendingIntent request code, so helpers with
            // different ids keep separate intents, while FLAG_UPDATE_CURRENT refreshes the extras
            // for the same id; FLAG_IMMUTABLE is added only from API 23.
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0)));
        }
        manager.notify(id, builder.build());
    }
}
