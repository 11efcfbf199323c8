/*
 * Builds a themed two-button dialog around a message, defaulting to the complete-profile tip; each
 * button closes the dialog and then tells the optional ConfirmListener which button was pressed.
 */
package com.lansanix.pie.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lansanix.pie.R;

/**
 * Asks the user to complete the profile: confirm or cancel, each reported to the listener.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Optional, and read only when a button is pressed, so it may be set before or after the
     * dialog is shown.
     */
    private ConfirmListener listener;

    public ConfirmDialog(Context context) {
        this(context, context.getString(R.string.home_complete_profile_tip));
    }

    public ConfirmDialog(Context context, String message) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_confirm_message)).setText(message);
        findViewById(R.id.tv_confirm_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog closes even when no listener is set or when the
                // listener opens another screen.
                dismiss();
                if (listener != null) listener.onConfirm();
            }
        });
        findViewById(R.id.tv_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onCancel();
            }
        });
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
