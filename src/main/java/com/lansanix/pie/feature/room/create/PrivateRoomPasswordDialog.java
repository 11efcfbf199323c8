/*
 * A dialog that collects a code typed into a CodeView and hands it to a listener. The constructor
 * inflates the layout, sends both the close icon and the confirm button to the single onClick
 * handler, applies the dialog layout and then sets the content view. Confirm with an incomplete
 * code shows a toast. Confirm with a complete code passes the code on and leaves the dialog open.
 */
package com.lansanix.pie.feature.room.create;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.zzz.BaseDialog;
import com.lansanix.pie.ui.widget.ScaleButton;
import com.lansanix.pie.util.DialogLayoutUtils;
import com.lansanix.pie.util.ToastUtils;

/**
 * Code-entry dialog. It dismisses itself only from the close icon, so whoever owns the listener closes it or calls
 * showPasswordError.
 */
public class PrivateRoomPasswordDialog extends BaseDialog implements View.OnClickListener {

    private TextView titleView;
    private ImageView closeButton;
    private ScaleButton confirmButton;
    private CodeView codeView;
    private Context context;
    private OnPasswordEnteredListener listener;

    public PrivateRoomPasswordDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;

        // The views are found on the inflated view before setContentView, so the click listeners
        // are attached straight to them.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_private_room, null);
        closeButton = (ImageView) view.findViewById(R.id.iv_close_bt);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        confirmButton = (ScaleButton) view.findViewById(R.id.dialog_button);
        codeView = (CodeView) view.findViewById(R.id.cv_private);

        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // 17 = Gravity.CENTER
        DialogLayoutUtils.setDialogLayout(this, 17, 0, R.style.dialog, 1.0f);
        setContentView(view);
    }

    /**
     * Shows the error text and colour in the title and clears the code so the user types it again;
     * nothing in this class restores the title afterwards.
     */
    public void showPasswordError() {
        titleView.setText(R.string.password_error);
        titleView.setTextColor(context.getResources().getColor(R.color.color_domain));
        codeView.setText("");
    }

    public void setListener(OnPasswordEnteredListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close_bt) {
            dismiss();
        } else if (view.getId() == R.id.dialog_button) {
            // An incomplete code stops here with a toast, and the listener is not called.
            if (!codeView.isCodeComplete()) {
                ToastUtils.showToast(R.string.enter_a_four_password);
            } else {
                // With no listener set, a complete code is dropped. Either way the dialog stays
                // open.
                if (listener != null) {
                    listener.onPasswordEntered(codeView.getCode());
                }
            }
        }
    }

    /**
     * Clears any entered code when a dismiss listener is registered, then registers the listener
     * as usual.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        codeView.setText("");
        super.setOnDismissListener(listener);
    }

    /**
     * Called with the code only after the CodeView reports it complete.
     */
    public interface OnPasswordEnteredListener {
        void onPasswordEntered(String code);
    }
}
