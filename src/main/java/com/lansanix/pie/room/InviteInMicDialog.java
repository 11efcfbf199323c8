/*
 * Shows a centred invitation dialog with the inviter's name and avatar and a 30-second countdown.
 * showInvite parses the invite JSON, fills the views, and starts or restarts the timer before
 * showing. The timer's ticks update the tip text, and its onFinish closes the dialog. Both buttons
 * and the dismiss listener end the countdown through onFinish, and the accept button then calls
 * AcceptListener. The context must be an Activity, because every close path casts it to check that
 * the activity is still alive.
 */
package com.lansanix.pie.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.util.DialogLayoutUtils;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.JsonUtils;
import com.lansanix.pie.util.LogUtils2;

import java.util.Map;

public class InviteInMicDialog extends Dialog {

    AcceptListener acceptListener;

    private final View contentView;
    private final TextView nameText;
    private final ImageView avatarView;
    private final View acceptButton;

    private InviteCountdownTimer countdownTimer;

    private Context context;

    public InviteInMicDialog(final Context context) {
        super(context, R.style.dialog);

        this.context = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_in_mic, null);

        nameText = contentView.findViewById(R.id.tv_user_name);
        avatarView = contentView.findViewById(R.id.iv_user_pic);
        View bt = contentView.findViewById(R.id.tv_bt);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling onFinish directly closes the dialog now instead of waiting out the
                // countdown. The dismiss listener then cancels the still-running timer.
                if (countdownTimer != null){
                    countdownTimer.onFinish();
                }
                if (!((Activity)context).isDestroyed() && !((Activity)context).isFinishing()) {
                    InviteInMicDialog.this.dismiss();
                }
            }
        });
        tipText = contentView.findViewById(R.id.tv_tip);
        acceptButton = contentView.findViewById(R.id.tv_accept_bt);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog first, then notifies the listener.
                countdownTimer.onFinish();
                if(acceptListener != null){
                    acceptListener.onClick();
                }

            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (countdownTimer != null){
                    // cancel stops further ticks, so the tip text is no longer updated after the
                    // dialog closes.
                    countdownTimer.cancel();
                    countdownTimer.onFinish();
                }
            }
        });

        DialogLayoutUtils.setDialogLayout(this, Gravity.CENTER, 0, R.style.dialog, 1.0f);
        setContentView(contentView);
    }

    private final TextView tipText;

    public void finishCountdown(){
        if (countdownTimer != null){
            countdownTimer.onFinish();
        }
    }

    public void setAcceptListener(AcceptListener acceptListener){
        this.acceptListener = acceptListener;
    }

    public void showInvite(String json) {
        LogUtils2.logInfo(json);
        // Reads only the fromUserPic and fromUserNickName keys from the parsed object.
        Map sData = JsonUtils.parseJsonObjectAs(json, Map.class);
        String pic = (String) sData.get("fromUserPic");
        String name = (String) sData.get("fromUserNickName");

        nameText.setText(name);

        ImageUtils.displayAvatarDefault(avatarView, HostUrlCache.getHeadPicUrl(pic));

        // The first call creates a 30s timer that ticks every second. Later calls cancel the
        // running timer and call onTick(30000) so the tip reads "30s" at once, then start again
        // from the full length.
        if (countdownTimer == null) {
            countdownTimer = new InviteCountdownTimer(30 * 1000, 1000);
        } else {
            countdownTimer.cancel();
            countdownTimer.onTick(30 * 1000);
        }
        countdownTimer.start();

        show();
    }

    private class InviteCountdownTimer extends CountDownTimer {

        private InviteCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Dismisses only when the activity is alive and the dialog is showing, so the repeated
            // onFinish calls from the buttons and the dismiss listener do not dismiss twice.
            if (!((Activity)context).isFinishing() && !((Activity)context).isDestroyed() && isShowing()) {
                InviteInMicDialog.this.dismiss();
            }
        }

        @Override
        public void onTick(long remain) {
            // Integer division truncates the remaining time. For example, 29500 ms becomes 29 and
            // shows as "29s".
            tipText.setText(String.format(getContext().getString(R.string.voice_room_host_invited_tip), remain / 1000 + "s"));
        }
    }

    public interface AcceptListener{
        void onClick();
    }

}
