/*
 * Wraps a platform AlertDialog that asks the user to go and edit their profile; its two buttons
 * forward to an optional ConfirmListener, and show and showDialog both build and display it.
 */
package com.lansanix.pie.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lansanix.pie.R;

/**
 * Asks the user to complete their profile; confirm and cancel go to the ConfirmListener.
 */
public class EditProfileDialog {

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    private final Context context;
    /**
     * May stay null, in which case a button only closes the dialog; it is read at click time, so
     * it may be set after showing.
     */
    private ConfirmListener listener;

    public EditProfileDialog(Context context) {
        this.context = context;
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        // A new AlertDialog is built on every call, so two calls show two dialogs; the builder's
        // buttons close the dialog on their own, so no dismiss call is needed.
        new AlertDialog.Builder(context)
                .setMessage(R.string.profile_edit_dialog_message)
                .setPositiveButton(R.string.profile_edit_dialog_go, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onConfirm();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .show();
    }

    public void show() {
        showDialog();
    }
}
