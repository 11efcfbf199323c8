/*
 * Builds a centered modal dialog with a message, a close icon and two buttons. Which constructor
 * runs decides which of three layouts is inflated. Callers configure it through Builder, whose
 * setters forward to the private setters here, and create() returns that same instance. Clicks on
 * all three controls reach onClick: the close icon dismisses, and each side button runs its
 * listener and then either dismisses or, when that side's loading flag is set, starts a spinner
 * and disables the button so the dialog stays open. dismiss stops a spinner only when its loading
 * flag is set.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CircularProgressDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.zzz.BaseDialog;
import com.lansanix.pie.util.DialogLayoutUtils;

/**
 * The dialog itself is the click listener for the close icon and both buttons, so a single onClick
 * tells them apart by view id.
 */
public class TwoButtonDialog extends BaseDialog implements View.OnClickListener {
    private final ImageView headView;
    private final ImageView closeButton;
    private final TextView messageView;
    private final ScaleButton leftButton;
    private final ScaleButton rightButton;
    /**
     * Created by showRightLoading for the right side; dismiss and onClick touch a drawable only
     * when the matching loading flag is true.
     */
    private CircularProgressDrawable leftProgressDrawable;
    private CircularProgressDrawable rightProgressDrawable;
    private View leftProgressBar;
    private View rightProgressBar;
    private LeftClickListener leftClickListener;
    private RightClickListener rightClickListener;
    private Context context;
    /**
     * When a flag is true, a click on that side keeps the dialog open and spins its drawable
     * instead of dismissing.
     */
    private boolean leftLoading = false;
    private boolean rightLoading = false;

    /**
     * Default variant: it inflates the base two-button layout and hides the head image, and it is
     * the only constructor that leaves headView non-null.
     */
    public TwoButtonDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_base_two_button, null);
        RelativeLayout dialogRl = contentView.findViewById(R.id.rl);

        // Each button background gets a two-colour shadowed drawable from ShadowDrawable, with
        // every size passed through dpToPx so it scales with screen density.
        ShadowDrawable.applyShadow(contentView.findViewById(R.id.tv_base_dialog_right_button_bg), new int[]{Color.parseColor("#FF029F"), Color.parseColor("#FF0166"),}, dpToPx(25), Color.parseColor("#4Dff0166"), dpToPx(6), dpToPx(3), dpToPx(3));
        ShadowDrawable.applyShadow(contentView.findViewById(R.id.tv_base_dialog_left_button_bg), new int[]{Color.parseColor("#BFD0E2"), Color.parseColor("#BBCCE0"),}, dpToPx(25), Color.parseColor("#99BBCCE0"), dpToPx(6), dpToPx(3), dpToPx(3));

        headView = contentView.findViewById(R.id.dialog_head_view);
        headView.setVisibility(View.GONE);

        closeButton = contentView.findViewById(R.id.iv_close_bt);
        closeButton.setOnClickListener(this);

        messageView = contentView.findViewById(R.id.tv_base_dialog_message);

        leftButton = contentView.findViewById(R.id.tv_base_dialog_left_button);
        leftButton.setOnClickListener(this);
        rightButton = contentView.findViewById(R.id.tv_base_dialog_right_button);
        rightButton.setOnClickListener(this);

        leftProgressBar = contentView.findViewById(R.id.progress_bar_left_btn);
        rightProgressBar = contentView.findViewById(R.id.progress_bar_right_btn);

        // Window layout is applied before setContentView, and Gravity.CENTER puts the dialog in
        // the middle of the screen.
        DialogLayoutUtils.setDialogLayout(this, Gravity.CENTER, 0, R.style.dialog, 1f);
        setContentView(contentView);
    }

    /**
     * Group variant: 4001 selects the follow icon and 4002 the join icon, and any other id keeps
     * the image set in the layout; headView is null here.
     */
    public TwoButtonDialog(Context context, int id) {
        super(context, R.style.dialog);
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_base_two_button_group, null);
        LinearLayout dialogRl = contentView.findViewById(R.id.rl);
        ShadowDrawable.applyShadow(contentView.findViewById(R.id.tv_base_dialog_right_button_bg), new int[]{Color.parseColor("#FF029F"), Color.parseColor("#FF0166"),}, dpToPx(25), Color.parseColor("#4Dff0166"), dpToPx(6), dpToPx(3), dpToPx(3));
        ShadowDrawable.applyShadow(contentView.findViewById(R.id.tv_base_dialog_left_button_bg), new int[]{Color.parseColor("#BFD0E2"), Color.parseColor("#BBCCE0"),}, dpToPx(25), Color.parseColor("#99BBCCE0"), dpToPx(6), dpToPx(3), dpToPx(3));

        headView = null;

        closeButton = contentView.findViewById(R.id.iv_close_bt);
        ImageView imgdeleteFriend = contentView.findViewById(R.id.img_delete_friends);
        TextView tvTitle = contentView.findViewById(R.id.tv_base_dialog_title);
        if (id == 4001) {
            imgdeleteFriend.setImageResource(R.drawable.icon_group_follow);
        } else if (id == 4002) {
            imgdeleteFriend.setImageResource(R.drawable.icon_group_join);
        }
        closeButton.setOnClickListener(this);

        messageView = contentView.findViewById(R.id.tv_base_dialog_message);

        leftButton = contentView.findViewById(R.id.tv_base_dialog_left_button);
        leftButton.setOnClickListener(this);
        rightButton = contentView.findViewById(R.id.tv_base_dialog_right_button);
        rightButton.setOnClickListener(this);

        leftProgressBar = contentView.findViewById(R.id.progress_bar_left_btn);
        rightProgressBar = contentView.findViewById(R.id.progress_bar_right_btn);

        DialogLayoutUtils.setDialogLayout(this, Gravity.CENTER, 0, R.style.dialog, 1f);
        setContentView(contentView);
    }

    /**
     * Delete variant: the layout's image is shown only when isfriend is false, so new
     * TwoButtonDialog(ctx, false) makes it VISIBLE and true makes it GONE.
     */
    public TwoButtonDialog(Context context, boolean isfriend) {
        super(context, R.style.dialog);
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_base_two_delete_button, null);
        RelativeLayout dialogRl = contentView.findViewById(R.id.rl);
        ShadowDrawable.applyShadow(contentView.findViewById(R.id.tv_base_dialog_right_button_bg), new int[]{Color.parseColor("#FF029F"), Color.parseColor("#FF0166"),}, dpToPx(25), Color.parseColor("#4Dff0166"), dpToPx(6), dpToPx(3), dpToPx(3));
        ShadowDrawable.applyShadow(contentView.findViewById(R.id.tv_base_dialog_left_button_bg), new int[]{Color.parseColor("#BFD0E2"), Color.parseColor("#BBCCE0"),}, dpToPx(25), Color.parseColor("#99BBCCE0"), dpToPx(6), dpToPx(3), dpToPx(3));

        headView = null;

        closeButton = contentView.findViewById(R.id.iv_close_bt);
        ImageView imgdeleteFriend = contentView.findViewById(R.id.img_delete_friends);
        if (!isfriend) {
            imgdeleteFriend.setVisibility(View.VISIBLE);
        } else {
            imgdeleteFriend.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(this);


        messageView = contentView.findViewById(R.id.tv_base_dialog_message);

        leftButton = contentView.findViewById(R.id.tv_base_dialog_left_button);
        leftButton.setOnClickListener(this);
        rightButton = contentView.findViewById(R.id.tv_base_dialog_right_button);
        rightButton.setOnClickListener(this);

        leftProgressBar = contentView.findViewById(R.id.progress_bar_left_btn);
        rightProgressBar = contentView.findViewById(R.id.progress_bar_right_btn);

        DialogLayoutUtils.setDialogLayout(this, Gravity.CENTER, 0, R.style.dialog, 1f);
        setContentView(contentView);
    }

    /**
     * A resource id of 0 keeps the text from the layout, so the message is replaced only for a
     * non-zero id.
     */
    private void setMessage(int stringId) {
        if (stringId != 0 && messageView != null) messageView.setText(context.getString(stringId));
    }

    /**
     * The label is kept when stringId is 0, but the listener is always replaced, so passing null
     * clears an earlier listener.
     */
    private void setLeftButton(int stringId, LeftClickListener listener) {
        if (leftButton != null && stringId != 0) {
            leftButton.setText(context.getString(stringId));
        }
        this.leftClickListener = listener;
    }

    private void setRightButton(int stringId, RightClickListener listener) {
        if (rightButton != null && stringId != 0) {
            rightButton.setText(context.getString(stringId));
        }
        this.rightClickListener = listener;
    }

    /**
     * A null or empty string leaves the current message in place.
     */
    private void setMessage(String message) {
        if (!TextUtils.isEmpty(message) && messageView != null) messageView.setText(message);
    }

    /**
     * Empty text keeps the current label, while the listener is stored unconditionally, as in the
     * resource-id form.
     */
    private void setLeftButton(String text, LeftClickListener listener) {
        if (leftButton != null && !TextUtils.isEmpty(text)) leftButton.setText(text);
        this.leftClickListener = listener;
    }

    private void setRightButton(String text, RightClickListener listener) {
        if (rightButton != null && !TextUtils.isEmpty(text)) rightButton.setText(text);
        this.rightClickListener = listener;
    }

    /**
     * This can only make the close icon visible; passing false leaves whatever visibility the
     * layout gave it.
     */
    private void setCloseVisible(boolean isVisible) {
        if (closeButton != null && isVisible) closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the system display density and adds 0.5 before truncating to round to the nearest
     * pixel: at density 2.625, 6 dp gives 15.75 + 0.5 = 16.25, which becomes 16.
     */
    private int dpToPx(int dp){
        Resources mResources= Resources.getSystem();
        return (int)(mResources.getDisplayMetrics().density * dp + 0.5F);
    }

    /**
     * Stores the flag and sets a new white circular spinner as the right progress view's
     * background. The spinner starts only when the right button is clicked while the flag is true,
     * and a repeat call replaces the drawable.
     */
    private void showRightLoading(boolean isAgree){
        rightLoading=isAgree;
        rightProgressDrawable = new CircularProgressDrawable(getContext());
        rightProgressDrawable.setStyle(CircularProgressDrawable.DEFAULT);
        rightProgressDrawable.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.white));
        rightProgressBar.setBackground(rightProgressDrawable);
    }

    /**
     * 展示Dialog 如果没有展示的话
     */
    public void showIfHidden() {
        if (!isShowing()) show();
    }

    @Override
    public void dismiss() {
        // Any running spinner is stopped before the window closes; the loading flags gate this so
        // a drawable that was never built is not touched.
        if (leftLoading) leftProgressDrawable.stop();
        if (rightLoading) rightProgressDrawable.stop();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //关闭dialog
            case R.id.iv_close_bt:
                dismiss();
                break;
            //左边的按钮
            case R.id.tv_base_dialog_left_button:
                // The listener runs before the loading check, so it sees the dialog still showing.
                // With loading on, the button is made unclickable to block a second tap, and the
                // dialog stays open until something else dismisses it.
                if (leftClickListener != null) leftClickListener.onClick();
                if (leftLoading) {
                    leftProgressDrawable.start();
                    leftButton.setClickable(false);
                    break;
                }
                dismiss();
                break;
            //右边的按钮
            case R.id.tv_base_dialog_right_button:
                // Same flow as the left button, using the right listener, flag and drawable.
                if (rightClickListener != null) rightClickListener.onClick();
                if (rightLoading) {
                    rightProgressDrawable.start();
                    rightButton.setClickable(false);
                    break;
                }
                dismiss();
                break;
        }
    }


    /**
     * The callbacks receive no arguments, so the clicked view is not passed on.
     */
    public interface LeftClickListener {
        void onClick();
    }

    public interface RightClickListener {
        void onClick();
    }

    /**
     * Each constructor creates its dialog at once, so the setters change a live dialog and every
     * create() call returns that same instance.
     */
    public static class Builder {
        private final TwoButtonDialog dialog;

        private Context context;

        public Builder(Context context) {
            this.context = context;
            this.dialog = new TwoButtonDialog(context);
        }
        public Builder(Context context, int id) {
            this.context = context;
            this.dialog = new TwoButtonDialog(context, id);
        }
        public Builder(Context context, boolean isfriend) {
            this.context = context;
            this.dialog = new TwoButtonDialog(context, isfriend);
        }

        public Builder setMessage(int stringId) {
            dialog.setMessage(stringId);
            return this;
        }

        public Builder setLeftButton(int stringId, LeftClickListener listener) {
            dialog.setLeftButton(stringId, listener);
            return this;
        }

        public Builder setRightButton(int stringId, RightClickListener listener) {
            dialog.setRightButton(stringId, listener);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setLeftButton(String text, LeftClickListener listener) {
            dialog.setLeftButton(text, listener);
            return this;
        }

        public Builder setRightButton(String text, RightClickListener listener) {
            dialog.setRightButton(text, listener);
            return this;
        }

        public Builder setCloseVisible(boolean isVisible) {
            dialog.setCloseVisible(isVisible);
            return this;
        }

        public TwoButtonDialog create() {
            return dialog;
        }

        /**
         * With true, a later right-button click starts the spinner and disables the button instead
         * of dismissing.
         */
        public Builder showRightLoading(boolean isAgree){
            dialog.showRightLoading(isAgree);
            return this;
        }
    }
}
