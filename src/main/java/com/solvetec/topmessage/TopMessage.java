/*
 * Offers one public entry point that shows an error-styled top banner. showError passes the
 * message, title and duration, with every listener and button text null. showInternal drops the
 * call when the title is null or empty. Otherwise it builds a new TopMessageView with the error
 * colour and icon, fills it, and schedules its display for the given duration.
 */
package com.solvetec.topmessage;

import com.lansanix.pie.R;

public class TopMessage {

    private static void showInternal(String message, TopMessageView.Duration duration, String title, TopMessageView.ClickListener clickListener,
                                     String clickText, TopMessageView.ConfirmCancelListener confirmCancelListener, String confirmText, String cancelText,
                                     TopMessageView.InputListener inputListener, String sendHint, String... inputHint) {
        // A message with an empty title is never shown, even if the message text is present.
        if (title == null || "".equals(title)) {
            return;
        }
        TopMessageView topMessageView = new TopMessageView();
        topMessageView.show(message, title, R.color.error, R.drawable.error_light,
                clickListener, clickText,
                confirmCancelListener, confirmText, cancelText,
                inputListener, sendHint, inputHint);
        topMessageView.showFor(duration);
    }


    public static void showError(String message, String title, TopMessageView.Duration duration) {
        // These ten arguments fill every fixed parameter, so the varargs inputHint arrives as an
        // empty array.
        showInternal(message, duration, title, null, null, null, null, null, null, null);
    }

}
