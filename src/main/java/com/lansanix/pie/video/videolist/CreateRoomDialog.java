/*
 * Collects a new room name in a dialog styled R.style.FullScreenDialog and hands it to a Callback
 * only after local checks pass. The layout, including the current user's avatar, is inflated once
 * in the constructor. showDialog clears the text and sizes the window each time, so one instance
 * can be reused. The create button trims the input, shows a toast for fewer than two characters or
 * for any character hasSpecialChar matches, and otherwise calls onConfirm and hides the keyboard.
 * The cancel button only forwards to onCancel and leaves dismissal to the callback owner.
 */
package com.lansanix.pie.video.videolist;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.zzz.BaseDialog;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.KeyboardUtil;
import com.lansanix.pie.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateRoomDialog extends BaseDialog {
    private Callback callback;

    EditText editText;

    /**
     * onConfirm receives the trimmed name; onCancel fires on the cancel button.
     */
    interface Callback {
        void onConfirm(String content);

        void onCancel();
    }

    /**
     * Builds the view immediately, so editText exists before the first showDialog.
     */
    public CreateRoomDialog(Context context, int themeResId, Callback callback) {
        super(context, R.style.FullScreenDialog);
        this.callback = callback;
        initView(context);
    }

    protected void initView(final Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.create_room_dialog_layout, null, false);
        ImageUtils.displayAvatarDefault((ImageView) view.findViewById(R.id.create_dialg_iamgeview), HostUrlCache.getHeadPicUrl(PiE.Companion.getUser().getNewHeadPic()));
        editText = (EditText) view.findViewById(R.id.createroom_edittext);
        Button cancelBtn = (Button) view.findViewById(R.id.creatediglog_cancel);
        Button createBtn = (Button) view.findViewById(R.id.createdialog_create);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback, a tap does nothing, not even validation.
                if (callback != null) {
                    // Example: input "  a " trims to "a", length 1, so the short-name toast shows
                    // and onConfirm is not called.
                    String content = editText.getText().toString().trim();
                    if (content.length() < 2) {
                        ToastUtils.showToast(context.getString(R.string.creat_room_short_tip));
                    } else if (!CreateRoomDialog.hasSpecialChar(content)) {
                        callback.onConfirm(editText.getText().toString().trim());
                        KeyboardUtil.hideKeyboard(editText);
                    } else {
                        ToastUtils.showToast(context.getString(R.string.creat_room_characher_tip));
                    }
                }
            }
        });
        setContentView(view);
    }

    // True when the text contains a character that room names may not use.
    public static boolean hasSpecialChar(String text) {
        // The commas inside the brackets are class members too, so a comma counts as well as @ # $
        // % & * < > ? and ). find() reports a match anywhere in the text.
        Pattern p = Pattern.compile("[@,#,$,%,&,*,<,>,?,)]");
        Matcher m = p.matcher(text);
        return m.find();
    }


    public void showDialog() {
        // Clears the previous entry so a reused dialog opens blank.
        if (editText != null) {
            editText.setText("");
        }
        show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp;
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        lp = getWindow().getAttributes();
        WindowManager.LayoutParams p = lp;
        // Width is 80% of the display width, for example 1080 px gives 864. It is set on the
        // dialog window's attributes after show().
        p.width = (int) (d.getWidth() * 0.8);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    public void dismissDialog() {
        dismiss();
    }
}
