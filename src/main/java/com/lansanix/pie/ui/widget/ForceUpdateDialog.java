/*
 * Shows a modal update prompt that the back key and taps outside cannot close. A nested Builder
 * creates the dialog up front and then fills in its version name, release text and confirm
 * callback. Within this class, the dialog closes only through the confirm button, which calls the
 * listener and then dismisses.
 */
package com.lansanix.pie.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.util.DialogLayoutUtils;

public class ForceUpdateDialog extends Dialog {

    private final View dialogView;
    private OnConfirmListener confirmListener;

    private final TextView versionContentView;
    private final TextView versionNameView;


    private ForceUpdateDialog(Context context) {
        super(context, R.style.dialog);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_force_updata_view1, null);
        // The click does nothing when no listener was set, so a dialog built without
        // setConfirmListener stays open.
        dialogView.findViewById(R.id.bt_up_app_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                    dismiss();
                }
            }
        });
        versionContentView = (TextView) dialogView.findViewById(R.id.tv_upapp_version_content);
        versionNameView = (TextView) dialogView.findViewById(R.id.tv_upapp_versionname);
        DialogLayoutUtils.setDialogLayout(this, Gravity.CENTER, 0, R.style.dialog, 1f);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(dialogView);
    }

    /**
     * The Builder creates the dialog in its constructor and changes that same instance, so the
     * setters can run in any order before build(), and build() returns that instance.
     */
    public static class Builder {
        private Context context;
        private ForceUpdateDialog dialog;

        public Builder(Context context) {
            this.context = context;
            dialog = new ForceUpdateDialog(context);
        }

        /**
         * A null listener is ignored, and any listener set earlier is kept.
         */
        public Builder setConfirmListener( OnConfirmListener listener) {
            if (listener == null) {
                return this;
            }
            dialog.setConfirmListener(listener);
            return this;
        }

        /**
         * A null or empty name is skipped, so the layout's own text stays in place.
         */
        public Builder setVersionName(String versionName) {
            if (TextUtils.isEmpty(versionName)) {
                return this;
            }
            dialog.setVersionName(versionName);
            return this;
        }

        public ForceUpdateDialog build() {
            if (dialog != null) {
                return dialog;
            }
            return new ForceUpdateDialog(context);
        }

        /**
         * Same empty-input rule as setVersionName: null or empty text keeps whatever the layout
         * already shows.
         */
        public Builder setVersionContent(String versionContent) {
            if (TextUtils.isEmpty(versionContent)) {
                return this;
            }
            dialog.setVersionContent(versionContent);
            return this;
        }
    }

    private void setConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    private void setVersionName(String versionName) {
        if (versionNameView != null) {
            versionNameView.setText(versionName);
        }
    }

    private void setVersionContent(String versionContent) {
        if (versionContentView != null) {
            versionContentView.setText(versionContent);

        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
