/*
 * Plays the dice animation GIF in an ImageView and, 1500 ms after the loader reports the GIF
 * finished, either hides the view or shows a given image resource. Each call makes a Handler with
 * the no-argument constructor, bound to the calling thread's Looper, so calls must come from a
 * thread that has one, normally the main thread.
 */
package com.lansanix.pie.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.lansanix.pie.R;
import com.lansanix.sdk.imageload.ImageLoad;

public class GifLoadHelper {
    public boolean showLoadingGif(Context context, ImageView imageView) {
        // Returns false only for a null context or view; true is returned even when a finishing or
        // destroyed activity stops the GIF from starting.
        if (context == null || imageView == null) {
            return false;
        }

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 100 is the only one sent; the activity is checked again because it may
                // have finished during the delay.
                if (msg.what == 100) {
                    if (context instanceof Activity) {
                        if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) return;
                    }
                    imageView.setVisibility(View.GONE);
                }
            }
        };

        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) return true;
        }
        imageView.setVisibility(View.VISIBLE);
        ImageLoad.displayGif(context, imageView, R.drawable.ic_dice_anim, new ImageLoad.IGifOverCallback() {
            @Override
            public void onOver() {
                handler.sendEmptyMessageDelayed(100, 1500);
            }
        });
        return true;
    }

    public boolean showImageOrGif(Context context, ImageView imageView, int resId) {
        // A resId of 0 is rejected with false, like a null context or view.
        if (context == null || imageView == null || resId == 0) {
            return false;
        }

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 100) {
                    if (context instanceof Activity) {
                        if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) return;
                    }
                    // resId is passed for both image arguments of displayImg.
                    ImageLoad.displayImg(context, imageView, resId, resId);
                }
            }
        };

        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) return true;
        }
        ImageLoad.displayGif(context, imageView, R.drawable.ic_dice_anim, new ImageLoad.IGifOverCallback() {
            @Override
            public void onOver() {
                handler.sendEmptyMessageDelayed(100, 1500);
            }
        });
        return true;
    }
}
