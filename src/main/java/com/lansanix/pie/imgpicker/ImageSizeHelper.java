package com.lansanix.pie.imgpicker;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Thumbnail size of the image picker: the width of one column when the screen is split into
 * COLUMNS columns with a 2dp gap between them.
 */
public class ImageSizeHelper {
    private static final int COLUMNS = 3;

    public static final ImageSizeHelper config = new ImageSizeHelper();

    public int getImageSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int gap = (int) (2 * metrics.density);
        return (metrics.widthPixels - gap * (COLUMNS - 1)) / COLUMNS;
    }
}
