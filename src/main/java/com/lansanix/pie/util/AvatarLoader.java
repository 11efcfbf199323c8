package com.lansanix.pie.util;

import android.content.Context;
import android.widget.ImageView;

/** Round avatars; an empty url shows the default avatar (see ImageUtils.displayCircleAvatar). */
public class AvatarLoader {

    public static void load(Context context, ImageView view, String url) {
        ImageUtils.displayCircleAvatar(context, view, url);
    }

    public static void loadAvatar(Context context, ImageView view, String url) {
        ImageUtils.displayCircleAvatar(context, view, url);
    }

    public static void loadCircleAvatar(Context context, ImageView view, String url) {
        ImageUtils.displayCircleAvatar(context, view, url);
    }

    /** The app has one default avatar for both sexes. */
    public static void loadWithSex(Context context, ImageView view, String url, int sex) {
        ImageUtils.displayCircleAvatar(context, view, url);
    }
}
