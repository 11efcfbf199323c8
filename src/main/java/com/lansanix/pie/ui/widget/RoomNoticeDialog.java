/*
 * A notice dialog that shows text and can be closed only with its close button, since back-key and
 * outside-touch cancelling are turned off. Its constructor is private, so instances come from
 * Builder. Builder creates the dialog at once, passes on content only when it is not empty, and
 * returns that instance from build.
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

public class RoomNoticeDialog extends Dialog {

    private Context context;
    private final View rootView;
    private final TextView contentText;


    private RoomNoticeDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_user_room_notice, null);
        rootView.findViewById(R.id.room_notice_iv_close_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentText = (TextView) rootView.findViewById(R.id.tv_room_notice_content);
        DialogLayoutUtils.setDialogLayout(this, Gravity.CENTER,0, R.style.dialog, 1.0f);

        // With both cancel paths off, the close button's dismiss is the only way the user can
        // close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(rootView);
    }

    private void setContent(String notice) {
        if (contentText != null) {
            contentText.setText(notice);
        }
    }

    public static class Builder {
        private Context context;
        private RoomNoticeDialog dialog;

        public Builder(Context context) {
            this.context = context;
            dialog = new RoomNoticeDialog(context);
        }

        public Builder setContent(String content) {
            // Null or empty content keeps the text the layout already has.
            if (TextUtils.isEmpty(content)){
                return this;
            }
            dialog.setContent(content);
            return this;
        }

        public RoomNoticeDialog build() {
            // dialog is always set in the Builder's constructor, so build returns that same
            // instance on every call.
            if (dialog != null) {
                return dialog;
            } else {
                return new RoomNoticeDialog(context);
            }
        }
    }

}
