/*
 * Shows a small top popup as its own overlay window through the WindowManager, with setters and
 * create() for building it and show() and dismiss() for its life. create builds the views once;
 * show calls it lazily if needed, adds the window and starts the timeout. The showing flag keeps
 * show and dismiss from running twice, and the listener hears attach and open on show, then close
 * and remove on dismiss.
 */
package com.lansanix.pie.ui.widget.invite;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansanix.pie.R;

/**
 * A popup that slides in at the top of the screen over any app screen (a window of its own, so it
 * needs no activity) and removes itself after its duration. A cancelable one also goes on a touch
 * outside it.
 */
public class PopupDialog {

    public interface DialogListener {
        void onAttached(PopupDialog popup, boolean isShowing);

        void onOpened(PopupDialog popup, boolean isShowing);

        void onClosed(PopupDialog popup, boolean isShowing);

        void onRemoved(PopupDialog popup, boolean isShowing);
    }

    private final Context context;
    private final WindowManager windowManager;
    /**
     * Main-thread handler, so the timeout dismisses on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The same Runnable object is posted and removed, so dismiss can cancel a pending timeout.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private CharSequence title;
    private CharSequence content;
    private CharSequence buttonText;
    private int titleColor = 0xFF242323;
    private int contentColor = 0xFF888888;
    private Drawable icon;
    /**
     * Milliseconds before auto-dismiss; 0 or less means the popup stays until dismiss() is called.
     */
    private long duration;
    private boolean cancelable;
    private short type;

    /**
     * Outer frame added to the WindowManager; it gets the outside-touch events for the popup.
     */
    private FrameLayout window;
    private View rootView;
    private ImageView iconView;
    private TextView messageView;
    private DialogListener listener;
    private boolean showing;

    public PopupDialog(Context context) {
        // The application context keeps the popup independent of any activity's lifetime.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    public PopupDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public PopupDialog setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public PopupDialog setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public PopupDialog setContentColor(int color) {
        this.contentColor = color;
        return this;
    }

    public PopupDialog setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public PopupDialog setDuration(long millis) {
        this.duration = millis;
        return this;
    }

    public PopupDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** The kind of popup (the callers' codes, e.g. 202); kept on the root view as its tag. */
    public PopupDialog setType(short type) {
        this.type = type;
        return this;
    }

    public PopupDialog setButtonText(CharSequence text) {
        this.buttonText = text;
        return this;
    }

    /** Builds the views; getRootView, getIconView and getMessageView answer from here on. */
    public PopupDialog create() {
        window = new FrameLayout(context);
        // The layout is inflated against the frame for its layout params and then added by hand.
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_invite, window, false);
        window.addView(rootView);
        // The short is boxed, so getRootView().getTag() returns a Short.
        rootView.setTag(type);
        iconView = (ImageView) rootView.findViewById(R.id.iv_popup_icon);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_popup_title);
        messageView = (TextView) rootView.findViewById(R.id.tv_popup_message);
        TextView buttonView = (TextView) rootView.findViewById(R.id.tv_popup_button);
        // Without an icon the image view keeps whatever the layout sets.
        if (icon != null) iconView.setImageDrawable(icon);
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        messageView.setText(content);
        messageView.setTextColor(contentColor);
        // The button is only made visible when there is text for it.
        if (!TextUtils.isEmpty(buttonText)) {
            buttonView.setText(buttonText);
            buttonView.setVisibility(View.VISIBLE);
        }
        window.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE arrives only because show() sets FLAG_WATCH_OUTSIDE_TOUCH on the
                // window.
                if (cancelable && event.getAction() == MotionEvent.ACTION_OUTSIDE) dismiss();
                return false;
            }
        });
        return this;
    }

    public View getRootView() {
        return rootView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (showing) return;
        // Setters called after create() do not reach the views already built; create() runs here
        // only on the first show.
        if (window == null) create();
        // An overlay type needs the draw-over-other-apps permission, or addView throws;
        // FLAG_NOT_FOCUSABLE leaves keys and focus with the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        windowManager.addView(window, params);
        showing = true;
        if (listener != null) listener.onAttached(this, true);
        // Both callbacks fire right after the window is added, in this order, with isShowing true.
        if (listener != null) listener.onOpened(this, true);
        // The timeout is only scheduled for a positive duration.
        if (duration > 0) handler.postDelayed(timeout, duration);
    }

    public void dismiss() {
        if (!showing) return;
        // Cleared first so a timeout and an outside touch arriving together remove the window only
        // once.
        showing = false;
        // Drops a pending timeout so it cannot dismiss a later showing.
        handler.removeCallbacks(timeout);
        // onClosed runs while the window is still attached; onRemoved runs after the synchronous
        // removal.
        if (listener != null) listener.onClosed(this, false);
        windowManager.removeViewImmediate(window);
        if (listener != null) listener.onRemoved(this, false);
    }
}
