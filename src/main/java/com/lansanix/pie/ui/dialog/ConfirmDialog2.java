package com.lansanix.pie.ui.dialog;

import android.content.Context;

import com.lansanix.pie.R;
import com.lansanix.pie.ui.widget.TwoButtonDialog;

/**
 * Asks to go on (create or join a video room) and shows itself when built; only the confirm
 * button reaches the listener.
 */
public class ConfirmDialog2 {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public ConfirmDialog2(Context context, final OnConfirmListener listener) {
        new TwoButtonDialog.Builder(context)
                .setMessage(R.string.video_room_confirm)
                .setLeftButton(R.string.cancel, null)
                .setRightButton(R.string.room_notice_ok, new TwoButtonDialog.RightClickListener() {
                    @Override
                    public void onClick() {
                        listener.onConfirm();
                    }
                })
                .create().show();
    }
}
