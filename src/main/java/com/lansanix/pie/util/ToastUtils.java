/*
 * Every show variant ends in show(CharSequence), which moves to the main thread when needed and
 * keeps the toast on screen in a static field that dismiss also clears.
 */
package com.lansanix.pie.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lansanix.pie.PiE;

/**
 * Short toasts from any thread, on the application context. A new toast replaces the one showing.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * show reads and replaces this only on the main thread, because it reposts itself there first.
     */
    private static Toast toast;

    public static void show(final CharSequence text) {
        if (text == null) {
            return;
        }
        // Off the main thread the call is posted to the main looper and repeated there, because a
        // toast needs a looper when it is created.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        // Cancelling the previous toast means a rapid series shows only the latest text instead of
        // queueing each one.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(PiE.Companion.getPieContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(int resId) {
        // The id is resolved with the application context; an unknown id makes getString throw
        // Resources.NotFoundException.
        show(PiE.Companion.getPieContext().getString(resId));
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showShort(int resId) {
        show(resId);
    }

    public static void showResource(int resId) {
        show(resId);
    }

    public static void showToastById(int resId) {
        show(resId);
    }

    public static void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
