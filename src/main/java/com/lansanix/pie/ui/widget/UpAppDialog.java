/*
 * Shows an update prompt with a version label and release notes, configured through Builder, which
 * creates the dialog immediately and fills it via private setters. Back presses and outside
 * touches are disabled. The close icon always dismisses, while the update button calls the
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

public class UpAppDialog extends Dialog {
    private final View contentView;
    private final TextView versionContentView;
    private final TextView versionNameView;
    private UpdateListener clickListener;
    private Context context;

    /**
     * Because setCancelable and setCanceledOnTouchOutside are both false below, the close icon and
     * the update button are the only ways the user can close this dialog.
     */
    private UpAppDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_upapp_view, null);

        contentView.findViewById(R.id.iv_close_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentView.findViewById(R.id.bt_up_app_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap on the update button does nothing, not even dismiss.
                if (clickListener != null) {
                    clickListener.onUpdate();
                    dismiss();
                }
            }
        });
        versionContentView = contentView.findViewById(R.id.tv_upapp_version_content);
        versionNameView = contentView.findViewById(R.id.tv_upapp_versionname);

        DialogLayoutUtils.setDialogLayout(this, Gravity.CENTER, 0, R.style.dialog, 1f);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
    }

    private void setUpdateListener(UpdateListener clickListener) {
        this.clickListener = clickListener;
    }

    private void setVersionName(String versionName) {
        // The label is the version_name string resource with the version appended directly, with
        // no separator added.
        if(versionNameView != null) versionNameView.setText(context.getString(R.string.version_name) + versionName);
    }

    private void setVersionContent(String versionContent) {
        if (versionContentView != null) versionContentView.setText(versionContent);
    }

    public interface UpdateListener {
        void onUpdate();
    }

    public static class Builder {
        private Context context;
        private UpAppDialog dialog;

        public Builder(Context context) {
            this.context = context;
            this.dialog = new UpAppDialog(context);
        }

        /**
         * The Builder setters ignore a null listener or empty text, so earlier values survive.
         */
        public Builder setUpdateListener(UpdateListener listener) {
            if (listener == null) return this;
            dialog.setUpdateListener(listener);
            return this;
        }

        public Builder setVersionName(String versionName) {
            if (TextUtils.isEmpty(versionName)) return this;
            dialog.setVersionName(versionName);
            return this;
        }

        /**
         * The constructor always assigns dialog, so this returns the Builder's own instance.
         */
        public UpAppDialog create() {
            if (dialog != null) return dialog;

            return new UpAppDialog(context);
        }

        public Builder setVersionContent(String content) {
            if (TextUtils.isEmpty(content)) return this;
            dialog.setVersionContent(content);
            return this;
        }
    }
}
