/*
 * One shared instance hands out one fixed loader, so every caller displays images the same way.
 */
package com.lansanix.pie.imgpicker;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Holds the image picker's loader of local image files; the loader decodes the file with Glide at
 * the given size, centre-cropped.
 */
public class ImageLoaderManager {

    public interface ImageLoader {
        /**
         * width and height are the pixel size the image is decoded to before cropping.
         */
        void display(Activity activity, String path, ImageView imageView, int width, int height);
    }

    private static final ImageLoaderManager instance = new ImageLoaderManager();

    /**
     * The loader is created once with the manager and never replaced.
     */
    private final ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void display(Activity activity, String path, ImageView imageView, int width, int height) {
            // Glide.with(activity) ties the load to the activity's lifecycle, so it stops when the
            // activity is destroyed.
            Glide.with(activity)
                    .load(new File(path))
                    .apply(new RequestOptions().override(width, height).centerCrop())
                    .into(imageView);
        }
    };

    public static ImageLoaderManager getInstance() {
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
