/*
 * Shows a centered popup for one event that the back key and outside taps cannot cancel. The
 * constructor inflates the layout, loads the head image from a URL resolved through HostUrlCache,
 * and wires two clicks. The close button only dismisses. The image click passes the event's dialog
 * type and image URI to MailClickHandler with the current top activity, logs a click point and
 * dismisses. Outside code obtains the dialog through EventDialogHolder, because the constructor is
 * private.
 */
package com.lansanix.pie.ui.event;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.jsonbean.EventBean;
import com.lansanix.pie.jsonbean.PiePoint;
import com.lansanix.pie.util.DialogLayoutUtils;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.zzz.message.MailClickHandler;
import com.solvetec.topmessage.manager.TopActivityManager;

/**
 * 活动对话框
 */
public class EventDialog extends Dialog {

    private Context context;
    private EventBean event;
    private final View contentView;


    /**
     * Builds the dialog once, in its own constructor, and hands that same instance out from
     * getDialog.
     */
    public static class EventDialogHolder {
        private EventDialog dialog;

        private Context context;
        private EventBean event;

        public EventDialogHolder(Context context, EventBean event) {
            this.context = context;
            this.event = event;
            dialog = new EventDialog(context, event);
        }

        public EventDialog getDialog() {
            if (dialog != null) {
                return dialog;
            } else {
                return new EventDialog(context, event);
            }
        }
    }

    private EventDialog(Context context, final EventBean event) {
        super(context, R.style.dialog);
        this.context = context;
        this.event = event;

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_event_view, null);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.ev_img_show);

        String headPicUrl = HostUrlCache.getCachedHeadPicUrl(event.getImgLinks());
        Log.e("PiELog --zz--", "EventsDialog: " + headPicUrl);
        ImageUtils.displayImage(imageView, headPicUrl, R.drawable.bg_no_zi);
        contentView.findViewById(R.id.ev_close_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an event, navigation is skipped but the click point is still logged and
                // the dialog dismissed.
                if (event != null) {
                    Log.e("PiELog 活动弹框--zz--", "onClick: " + event.getDiaLogType() + "---" + event.getImgUri());
                    String imgUri = event.getImgUri();
                    // If TopActivityManager.getInstance().topActivity() gives null, the click returns early: nothing is logged and
                    // the dialog stays open.
                    if (TopActivityManager.getInstance().topActivity() == null) {
                        return;
                    }
                    // MailClickHandler gets the top activity rather than this dialog's context,
                    // together with the event's dialog type and image URI.
                    new MailClickHandler().onClick(TopActivityManager.getInstance().topActivity(), event.getDiaLogType(), imgUri);
                }
                // 数据统计
                PiePointLogger.log(new PiePoint(EventDialog.this.getClass().getSimpleName(), "DataSta_Click_HomePage_Activity"));
                 dismiss();
            }
        });

        DialogLayoutUtils.setDialogLayout(this, Gravity.CENTER, 0, R.style.dialog, 1f);

        // With both flags off, the dialog closes only through the dismiss calls in the two click
        // listeners.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(contentView);

    }

    /**
     * Clears only this class's context field; it does not dismiss the dialog, and the holder's own
     * context field is left as it is.
     */
    public void release() {
        if (context != null) {
            context = null;
        }
    }
}
