package com.lansanix.pie.ui.dialog;

import android.content.Context;

/**
 * The app's date picker dialog: the platform one, answering the picked date through its own
 * OnDateSetListener (month zero-based).
 */
public class DatePickerDialog extends android.app.DatePickerDialog {

    public interface OnDateSetListener extends android.app.DatePickerDialog.OnDateSetListener {
    }

    public DatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }
}
