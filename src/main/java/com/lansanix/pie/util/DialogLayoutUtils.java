/*
 * Writes gravity, height, width, animations and alpha into a dialog window's layout attributes and
 * applies them with setAttributes.
 */
package com.lansanix.pie.util;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import com.lansanix.pie.R;

public class DialogLayoutUtils {

    public static void setDialogLayout(Dialog dialog, int gravity, int height, int animationId, float alpha) {

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        // A height of 0 means WRAP_CONTENT, and the width is always WRAP_CONTENT.
        lp.height = height != 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = animationId;
        lp.alpha = alpha;
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setAttributes(lp);
    }
}
