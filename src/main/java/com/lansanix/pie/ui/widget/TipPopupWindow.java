/*
 * A tip bubble that does not take focus, shown above and to the left of an anchor. Type 1 uses one
 * layout and any other type uses another. The constructor measures the content once, and
 * showAnchored uses that size to place the bubble. A Handler message with code 100, sent 5 seconds
 * after each show, dismisses the bubble when the context is a live Activity. Clicks on the content
 * go to the caller's listener.
 */
package com.lansanix.pie.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.util.DensityUtil;

public class TipPopupWindow extends PopupWindow {
    private static final String TAG = "o";
    private final TextView messageText;
    private Context context;
    private View contentView;
    private int contentHeight;
    private int contentWidth;
    private Handler handler;

    public TipPopupWindow(int type, Context context, View.OnClickListener clickListener) {
        super();
        this.context = context;
        // The no-argument Handler binds to the Looper of the thread running the constructor, so
        // the constructor must run on a thread that has a Looper.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    // The timed dismiss runs only while the context is an Activity that is not
                    // finishing or destroyed. With any other context the bubble stays until
                    // dismissed elsewhere.
                    case 100: if (context instanceof Activity && !((Activity) context).isFinishing()
                            && !((Activity) context).isDestroyed()) dismiss();
                        break;
                }
            }
        };

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        contentView = type == 1 ? LayoutInflater.from(context).inflate(R.layout.tip_sing_first_three, null) :
                LayoutInflater.from(context).inflate(R.layout.tip_sing_first, null);
        contentView.setOnClickListener(clickListener);
        messageText = contentView.findViewById(R.id.tv_tip_sing_first_msg);

        setContentView(contentView);
        try {
            if (contentView != null) {
                // measure(0, 0) uses unspecified specs, so the sizes stored here are the content's
                // natural size at construction.
                contentView.measure(0, 0);

                contentWidth = contentView.getMeasuredWidth();
                contentHeight = contentView.getMeasuredHeight();
            }
        } catch (Exception e) {
        }
        setFocusable(false);
        setOutsideTouchable(false);

        setAnimationStyle(R.style.TipInviteAnim);
    }

    public void showAnchored(View fromView) {
        try {
            if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) return;
            // For content 300 by 120 px, an anchor 100 px tall and density 3, the offsets are x =
            // -300 + 30 = -270 and y = -120 - 100 + 24 = -196. The bubble then ends 10 dp past the
            // anchor's left edge and overlaps its top by 8 dp.
            showAsDropDown(fromView, -contentWidth + DensityUtil.dpToPx(10),
                    -contentView.getMeasuredHeight() - fromView.getMeasuredHeight() + DensityUtil.dpToPx(8));
            // Each call replaces any earlier pending dismiss, so a re-shown tip gets the full
            // 5 s.
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, 5000);
        } catch (Exception e) {
            if (isShowing()) {
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) dismiss();
            }
        }

    }
}
