/*
 * Shows a banner-style MessageLayout over the top of the current activity's decor view, with an
 * optional tap button, confirm/cancel pair or text input. show() inflates or reuses the layout,
 * fills it and wires the listeners. showFor() must follow it: it posts a show (what 0) to the
 * shared main-looper handler and, when no listener is set, a delayed hide (what 1). displayMessage
 * and hideMessage use isShowing so each slide-in is matched by at most one slide-out. The handler
 * is static, so clearing its queue cancels pending shows and hides of every instance, not just
 * this one.
 */
package com.solvetec.topmessage;

import com.lansanix.pie.R;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.SwipeDismissBehavior;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvetec.topmessage.manager.TopActivityManager;
import com.solvetec.topmessage.util.StatusBarHelper;

public class TopMessageView {

    /**
     * Decor view of the activity that was current at the first show() call. It is cached for the
     * life of this instance.
     */
    private ViewGroup container;
    private MessageLayout messageLayout;
    private ClickListener clickListener;
    private ConfirmCancelListener confirmCancelListener;
    private InputListener inputListener;

    /**
     * Prevents a second slide-in while the banner is shown and a slide-out while it is hidden.
     */
    private boolean isShowing = false;

    // Main-thread handler: what 0 shows the message, what 1 hides it
    private static final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ((TopMessageView) msg.obj).displayMessage();
                    return true;
                case 1:
                    ((TopMessageView) msg.obj).hideMessage();
                    return true;
            }
            return false;
        }
    });

    /**
     * To check if a {@link MessageLayout} currently exists. Because {@link TopMessage#showError} can be called multiple
     * times in a row but we only want to display one {@link MessageLayout} in a single Activity.
     */
    private int findMessageLayoutIndex(ViewGroup container) {
        int childCount = container.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = container.getChildAt(index);
            if (child instanceof MessageLayout) {
                return index;
            }
        }
        return -2;
    }

    private void scheduleDismiss(int duration) {
        // Only messages with no action listener close on their own. Messages with a button or
        // input stay until the user acts. The duration is a delay in milliseconds.
        if (clickListener == null && confirmCancelListener == null && inputListener == null) {
            Message message = handler.obtainMessage(1, this);
            handler.sendMessageDelayed(message, duration);
        }
    }

    private void displayMessage() {
        if (!isShowing) {
            isShowing = true;
            this.animateIn();
        }
    }

    private void hideMessage() {
        if (isShowing) {
            isShowing = false;
            this.animateOut();
        }
    }

    private void cancelScheduledDismiss() {
        // A null token removes every pending message of the static handler, including shows and
        // hides queued by other TopMessageView instances.
        handler.removeCallbacksAndMessages(null);
    }


    void animateIn() {
        if (messageLayout != null) {
            // Starts one full height above its resting place and partly transparent. A banner 200
            // px tall, for example, starts at translationY -200 and alpha 0.6, then slides to 0 at
            // full opacity over 300 ms.
            ViewCompat.setTranslationY(messageLayout, -messageLayout.getHeight());
            ViewCompat.setAlpha(messageLayout, 0.6f);
            ViewCompat.animate(messageLayout)
                    .alpha(1f)
                    .translationY(0)
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .setDuration(300L)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                            // show() left the layout INVISIBLE so that it already has a height. It
                            // becomes visible only once the slide begins.
                            view.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                        }

                        @Override
                        public void onAnimationCancel(View view) {
                        }
                    }).start();
        }
    }

    /**
     * Maps the duration to milliseconds: SHORT 1000, MEDIUM 1500, LONG 5000, and null 0. With 0
     * and no listeners, the hide is queued with no delay directly behind the show.
     */
    protected void showFor(Duration dur) {
        int duration;
        if (dur != null) {
            switch (dur) {
                case SHORT:
                    duration = 1000;
                    break;
                case MEDIUM:
                    duration = 1500;
                    break;
                case LONG:
                    duration = 5000;
                    break;
                default:
                    duration = 0;
                    break;
            }
        } else {
            duration = 0;
        }
        // Clears earlier timers first, so a hide left over from a previous message cannot close
        // this one early. The show is posted rather than called, so it runs on the main looper
        // ahead of the hide.
        cancelScheduledDismiss();
        handler.sendMessage(handler.obtainMessage(0, this));
        scheduleDismiss(duration);
    }

    protected void show(String message, String title, int contentBgColor, int pictureHolderBgColor,
                        ClickListener clickListener, String clickText,
                        ConfirmCancelListener confirmCancelListener, String confirmText, String cancelText,
                        InputListener inputListener, String sendHint, String... inputHint) {
        // Listeners are stored before the early returns below, so scheduleDismiss still respects
        // them even if nothing is shown.
        this.clickListener = clickListener;
        this.confirmCancelListener = confirmCancelListener;
        this.inputListener = inputListener;

        Activity activity = TopActivityManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        String currentActivityName = activity.getComponentName().getClassName();
        // Only activities whose class name starts with the app's fixed package prefix get a
        // banner. Any other activity, or an empty name, shows nothing.
        if (TextUtils.isEmpty(currentActivityName) || !currentActivityName.startsWith("com.lansanix.pie")) {
            return;
        }

        if (container == null) {
            container = (ViewGroup) activity.getWindow().getDecorView();
        }

        // Each TopMessage call creates a new instance, so on its first show this one removes a
        // MessageLayout left behind by an earlier instance. It then adds a fresh one as the last
        // child, which draws it above the activity content.
        if (messageLayout == null) {
            final int messageLayoutIndex = findMessageLayoutIndex(container);
            if (-2 != messageLayoutIndex) {
                container.removeViewAt(messageLayoutIndex);
            }
            messageLayout = (MessageLayout) LayoutInflater.from(activity).inflate(R.layout.message_layout, container, false);
            container.addView(messageLayout, container.getChildCount());
        }

        messageLayout.setVisibility(View.INVISIBLE);
        LinearLayout contentLayout = (LinearLayout) messageLayout.findViewById(R.id.root);
        TextView messageTv = (TextView) messageLayout.findViewById(R.id.message);
        TextView titleTv = (TextView) messageLayout.findViewById(R.id.title);
        ImageView picHolder = (ImageView) messageLayout.findViewById(R.id.icon);
        TextView confirmTv = (TextView) messageLayout.findViewById(R.id.confirm);
        TextView cancelTv = (TextView) messageLayout.findViewById(R.id.cancel);
        TextView tapTv = (TextView) messageLayout.findViewById(R.id.common);
        RelativeLayout inputLayout = (RelativeLayout) messageLayout.findViewById(R.id.input_area);
        EditText inputEt = (EditText) messageLayout.findViewById(R.id.input);
        TextView sendTv = (TextView) messageLayout.findViewById(R.id.send);

        // Top padding equal to the status bar height keeps the text below the status bar, because
        // the banner is drawn over the whole decor view.
        contentLayout.setPadding(0, StatusBarHelper.getStatusBarHeight(activity), 0, 0);
        contentLayout.setBackgroundResource(contentBgColor);
        inputLayout.setBackgroundResource(contentBgColor);

        messageTv.setText(message);
        titleTv.setText(title);
        // The value passed as pictureHolderBgColor is used as a drawable resource id.
        picHolder.setImageDrawable(activity.getResources().getDrawable(pictureHolderBgColor));

        if (Build.VERSION.SDK_INT >= 21) {
            messageLayout.setElevation(5.0f);
        }

        ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
        // Swipe-to-dismiss is attached only when the content's layout params come from a
        // CoordinatorLayout and the message has no action listener. The alpha starts fading at 0.1
        // of the swipe distance and is fully faded at 0.7, for start-to-end swipes only.
        if (lp instanceof CoordinatorLayout.LayoutParams && clickListener == null && confirmCancelListener == null
                && inputListener == null) {
            SwipeBehavior behavior = new SwipeBehavior();
            behavior.setStartAlphaSwipeDistance(0.1f);
            behavior.setEndAlphaSwipeDistance(0.7f);
            behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
            behavior.setListener(new SwipeDismissBehavior.OnDismissListener() {
                @Override
                public void onDismiss(View view) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        messageLayout.setElevation(0.0f);
                    }
                }

                @Override
                public void onDragStateChanged(int state) {
                    // While a finger drags the banner or it settles, the auto-hide is paused. When
                    // it comes to rest, a new hide is scheduled 1000 ms later.
                    switch (state) {
                        case SwipeDismissBehavior.STATE_DRAGGING:
                        case SwipeDismissBehavior.STATE_SETTLING:
                            cancelScheduledDismiss();
                            break;
                        case SwipeDismissBehavior.STATE_IDLE:
                            scheduleDismiss(1000);
                            break;
                        default:
                            break;
                    }
                }
            });
            ((CoordinatorLayout.LayoutParams) lp).setBehavior(behavior);
        }

        if (clickListener != null) {
            tapTv.setVisibility(View.VISIBLE);
            tapTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every action button clears the queue, hides the banner at once and only then
                    // calls the caller's listener.
                    handler.removeCallbacksAndMessages(null);
                    handler.sendMessage(handler.obtainMessage(1, TopMessageView.this));
                    clickListener.onClick(view);
                }
            });
            tapTv.setText(clickText);
        } else {
            tapTv.setVisibility(View.GONE);
        }

        if (confirmCancelListener != null) {
            confirmTv.setVisibility(View.VISIBLE);
            cancelTv.setVisibility(View.VISIBLE);
            confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.removeCallbacksAndMessages(null);
                    handler.sendMessage(handler.obtainMessage(1, TopMessageView.this));
                    confirmCancelListener.onConfirm(view);
                }
            });
            cancelTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    handler.removeCallbacksAndMessages(null);
                    handler.sendMessage(handler.obtainMessage(1, TopMessageView.this));
                    confirmCancelListener.onCancel(view);
                }
            });
            confirmTv.setText(confirmText);
            cancelTv.setText(cancelText);

        } else {
            confirmTv.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
        }

        if (inputListener != null) {
            inputLayout.setVisibility(View.VISIBLE);
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The first hint is shown at the start. The second, if present, replaces it as a
            // warning when Send is pressed with empty text, and a fixed warning text is used
            // otherwise. With inputHint = {"Name"}, for example, an empty send shows "You must
            // input something!".
            if (inputHint.length > 0) {
                inputEt.setHint(inputHint[0]);
            }
            sendTv.setText(sendHint);
            sendTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The text is trimmed, so input made only of spaces counts as empty and keeps
                    // the banner open.
                    String text = inputEt.getText().toString().trim();
                    if ("".equals(text)) {
                        inputEt.setHint(inputHint.length > 1 ? inputHint[1] : "You must input something!");
                        inputEt.setHintTextColor(view.getResources().getColor(R.color.hint_warning));
                        return;
                    }
                    handler.removeCallbacksAndMessages(null);
                    handler.sendMessage(handler.obtainMessage(1, TopMessageView.this));
                    imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);
                    inputListener.onInput(text);
                }
            });
            // Opens the keyboard and focuses the field. Clearing the queue drops any hide still
            // pending from an earlier message, because an input banner must stay until Send.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            inputEt.requestFocus();
            handler.removeCallbacksAndMessages(null);
        } else {
            inputLayout.setVisibility(View.GONE);
        }
    }

    void animateOut() {
        if (messageLayout != null) {
            // Slides up by its own height to alpha 0.6 over 200 ms and ends INVISIBLE. The layout
            // stays in the view tree, so a later show() on this instance reuses it.
            ViewCompat.animate(messageLayout)
                    .alpha(0.6f)
                    .translationY(-messageLayout.getHeight())
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .setDuration(200L)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            view.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(View view) {
                        }
                    }).start();
        }
    }

    public interface ClickListener {
        void onClick(View v);
    }

    public interface ConfirmCancelListener {

        void onConfirm(View view);

        void onCancel(View view);
    }

    public interface InputListener {

        void onInput(String text);
    }

    public enum Duration {SHORT, MEDIUM, LONG}

    /**
     * Only LinearLayout children can be swiped, which matches the content root that show() casts
     * to LinearLayout.
     */
    private final class SwipeBehavior extends SwipeDismissBehavior<View> {

        @Override
        public boolean canSwipeDismissView(View child) {
            return child instanceof LinearLayout;
        }

        // Pauses the auto-dismiss while the message is touched and reschedules it on release
        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {

            // Only touches that land inside the banner pause or restart the timer. Every event is
            // still passed to the parent behavior, so swiping keeps working.
            if (parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY())) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        cancelScheduledDismiss();
                        break;
                    case MotionEvent.ACTION_UP:
                        scheduleDismiss(1000);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        scheduleDismiss(1000);
                        break;
                    default:
                        break;
                }
            }

            return super.onInterceptTouchEvent(parent, child, event);
        }
    }

}
