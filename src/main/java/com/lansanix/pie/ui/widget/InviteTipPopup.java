/*
 * Shows a small invite tip as a non-focusable popup above an anchor view and dismisses it five
 * seconds later. The constructor inflates and measures the tip once, so showAtAnchor can offset
 * the popup by the tip's own size. A Handler on the constructing thread's Looper receives message
 * 100 and dismisses the popup unless the Activity is finishing or destroyed. Taps on the tip go to
 * the listener passed in.
 */
package com.lansanix.pie.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lansanix.pie.R;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.LogUtils2;

public class InviteTipPopup extends PopupWindow {

    private Context context;
    private View tipView;
    private int tipWidth;
    private int tipHeight;
    private Handler handler;
    private static final String TAG = "g";

    public InviteTipPopup(final Context context, View.OnClickListener listener) {
        this.context = context;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 100){
                    if (context instanceof Activity){
                        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()){
                            dismiss();
                        }
                    }

                }
            }
        };

        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        tipView = LayoutInflater.from(context).inflate(R.layout.tip_invite_first, null);
        tipView.setOnClickListener(listener);
        setContentView(tipView);

        if (tipView == null){
            return;
        }

        try {
            // measure(0,0) passes UNSPECIFIED specs, so the tip is measured at its content size
            // before it is ever shown.
            tipView.measure(0,0);
        }catch (NullPointerException e){
            LogUtils2.logInfo("null");
        }

        tipWidth = tipView.getMeasuredWidth();
        tipHeight = tipView.getMeasuredHeight();
        setFocusable(false);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.TipInviteAnim);

    }

    public void showAtAnchor(final View anchorView){
        try {
            if (context instanceof Activity){
                if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()){
                    return;
                }
            }


            // The vertical offset lifts the tip above the anchor. For example, with a tip height
            // of 100, an anchor height of 60 and dpToPx(8) of 24, the offset is -160+24 = -136.
            showAsDropDown(anchorView, -tipWidth/2 - DensityUtil.dpToPx(32), (-tipView.getMeasuredHeight() - anchorView.getMeasuredHeight()) + DensityUtil.dpToPx(8));
            // Dropping any pending message restarts the five-second timer each time the tip is
            // shown again.
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, 5000);

        }catch(Exception e){
            if (isShowing() && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()){
                dismiss();
            }
        }
    }

}
