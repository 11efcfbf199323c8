package com.lansanix.pie.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A list of choices; a tap on one calls the listener with its index.
 */
public class ItemListDialog {
    private final AlertDialog dialog;

    public ItemListDialog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        dialog = new AlertDialog.Builder(context).setItems(items, listener).create();
    }

    public void show() {
        dialog.show();
    }
}
