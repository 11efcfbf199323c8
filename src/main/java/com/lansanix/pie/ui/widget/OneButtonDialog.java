/*
 * A dialog with one button, built in one of two layouts. The one-argument constructor inflates a
 * message layout with title, footer and extra text. The typed constructor inflates a sign layout:
 * type 1 shows a sign count and image, and type 2 hides them and shows a text block. Builder
 * creates the dialog at once and passes each setter to a private method that does nothing when the
 * input is empty or zero, or the target view is not in the chosen layout. Tapping the button calls
 * onConfirm and then dismisses, but only if a listener is set.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.zzz.BaseDialog;
import com.lansanix.pie.util.DialogLayoutUtils;
import com.lansanix.pie.util.ImageUtils;

public class OneButtonDialog extends BaseDialog implements View.OnClickListener {


    private ClickListener listener;

    private ScaleButton button;
    private Context context;
    private TextView messageText;
    private TextView signNumText;
    private ImageView signImage;
    private TextView titleText;
    private TextView footerText;
    private TextView extraText;

    public OneButtonDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_base_one_button, null);

        messageText = (TextView) contentView.findViewById(R.id.tv_base_dialog_message);
        titleText = contentView.findViewById(R.id.tv_title);
        footerText = contentView.findViewById(R.id.tv_base_dialog_footer);
        button = contentView.findViewById(R.id.tv_base_dialog_right_button);
        extraText = contentView.findViewById(R.id.tv1);
        button.setOnClickListener(this);

        DialogLayoutUtils.setDialogLayout(this, Gravity.CENTER, 0, R.style.dialog, 1.0f);

        setContentView(contentView);
    }

    public OneButtonDialog(Context context, int type) {
        super(context, R.style.dialog);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_one_button_sign, null);
        // Any type other than 1 or 2 returns early. No content view is set and button stays null,
        // so setButtonText skips it and no click listener is attached.
        switch (type) {

            case 1: {
                signNumText = contentView.findViewById(R.id.dialog_sign_num);
                signImage = contentView.findViewById(R.id.dialog_sign_pic);
                break;
            }
            case 2: {
                // Type 2 leaves signNumText and signImage null, so setSignNum and loadSignImage do
                // nothing for it.
                contentView.findViewById(R.id.dialog_sign_num).setVisibility(View.GONE);
                contentView.findViewById(R.id.linearLayout2).setVisibility(View.GONE);
                contentView.findViewById(R.id.tv_context).setVisibility(View.VISIBLE);
                break;
            }
            default: {
                return;
            }
        }

        button = (ScaleButton) contentView.findViewById(R.id.dialog_button);
        button.setOnClickListener(this);

        DialogLayoutUtils.setDialogLayout(this, Gravity.CENTER, 0, R.style.dialog, 1.0f);

        setContentView(contentView);
    }

    private void setListener(ClickListener listener) {
        this.listener = listener;
    }

    private void setSignNum(String signNum) {
        // A null or empty count keeps whatever text the layout already shows.
        if (TextUtils.isEmpty(signNum) || signNumText == null) return;
        signNumText.setText(signNum);
    }

    private void setTitleVisibility(int visibility) {
        if (titleText == null) return;
        titleText.setVisibility(visibility);
    }

    private void loadSignImage(String path) {
        if (TextUtils.isEmpty(path) || signImage == null) return;
        ImageUtils.displayImageNoDefault(signImage, path);
    }

    private void setFooterText(int footerRes) {
        // Resource ids are never 0, so 0 means "no footer". The footer becomes visible only when a
        // real id is given.
        if (footerRes == 0 || footerText == null) return;
        footerText.setText(context.getString(footerRes));
        footerText.setVisibility(View.VISIBLE);
    }

    private void setExtraVisibility(int visibility){
        if (extraText != null) extraText.setVisibility(visibility);
    }

    private void setButtonText(int resId){
        if (button != null) button.setText(resId);
    }

    public void showIfNotShowing() {
        if (!isShowing()) show();
    }

    public void setMessage(int resId) {
        // As with the footer, 0 means no message, and the text only changes for a real resource
        // id.
        if (resId == 0 || messageText == null) return;
        messageText.setText(context.getString(resId));
    }

    public void setMessage(CharSequence text) {
        if (TextUtils.isEmpty(text) || messageText == null) return;
        messageText.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Both button ids are handled because the button comes from whichever of the two layouts
        // was inflated.
        switch (v.getId()) {
            case R.id.tv_base_dialog_right_button:
            case R.id.dialog_button:
                // dismiss sits inside the null check, so without a listener a tap leaves the
                // dialog open.
                if (listener != null) {
                    listener.onConfirm();
                    dismiss();
                }
                break;
        }
    }

    public static class Builder {

        /**
         * The dialog exists from the Builder's constructor on. Each setter changes it at once, and
         * build returns the same instance every time.
         */
        private final OneButtonDialog dialog;
        private Context context;
        private int type;

        public Builder(Context context) {
            this.context = context;
            dialog = new OneButtonDialog(context);
        }

        public Builder(Context context, int type) {
            this.context = context;
            this.type = type;
            dialog = new OneButtonDialog(context, this.type);

        }

        public Builder setMessage(int resId) {
            dialog.setMessage(resId);
            return this;
        }

        public Builder setClickListener(ClickListener listener) {
            dialog.setListener(listener);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            dialog.setMessage(text);
            return this;
        }

        public Builder setSignNum(String signNum) {
            dialog.setSignNum(signNum);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // One flag controls both the back key and taps outside the dialog.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            return this;
        }

        public OneButtonDialog build() {
            return this.dialog;
        }

        public Builder setFooterText(int footerRes) {
            dialog.setFooterText(footerRes);
            return this;
        }

        public Builder setSignImage(String path) {
            dialog.loadSignImage(path);
            return this;
        }

        public Builder setExtraVisibility(int visibility) {
            dialog.setExtraVisibility(visibility);
            return this;
        }

        public Builder setTitleVisibility(int visibility) {
            dialog.setTitleVisibility(visibility);
            return this;
        }

        public Builder setButtonText(int resId) {
            dialog.setButtonText(resId);
            return this;
        }

    }

    public interface ClickListener {
        void onConfirm();
    }
}
