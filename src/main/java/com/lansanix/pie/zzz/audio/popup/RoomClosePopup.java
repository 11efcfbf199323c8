/*
 * Popup with hide, close and end buttons. Each button dismisses the popup and then calls the
 * matching listener method, and any dismissal also reports onDismissed. setHostMode and
 * setUserMode toggle which of the close and end buttons is visible; until one is called,
 * visibility is whatever the inflated layout sets.
 */
package com.lansanix.pie.zzz.audio.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.util.LogUtils2;

public class RoomClosePopup extends PopupWindow implements View.OnClickListener{
    /**
     * Receives every button action and the dismiss event; it may be null, in which case clicks
     * only dismiss the popup.
     */
    private OnRoomCloseListener listener;
    TextView closeButton;
    TextView endButton;
    private View divider;
    private View contentView;
    private boolean isHost = false;
    public RoomClosePopup(Context context,OnRoomCloseListener onRoomCloseListener){
        super(context);
        listener = onRoomCloseListener;
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is available, contentView stays null, no buttons are wired, and the popup
        // is given a null content view.
        if(inflater != null){
            contentView = inflater.inflate(R.layout.pop_audio_room_close,null);
        }
        if(contentView != null){
            TextView hideButton = (TextView) contentView.findViewById(R.id.tv_hide_button);
            closeButton = (TextView) contentView.findViewById(R.id.tv_close_button);
            endButton = (TextView) contentView.findViewById(R.id.tv_jiesan_button);
            if(isHost){
                endButton.setVisibility(View.VISIBLE);
            }
            divider = contentView.findViewById(R.id.tvLine2);

            hideButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            endButton.setOnClickListener(this);
        }
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        // A non-null background together with setOutsideTouchable(true) lets touches outside the
        // window dismiss it; setFocusable lets the popup take key events such as back.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        setContentView(contentView);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if(listener != null)
                    listener.onDismissed();
            }
        });
        setAnimationStyle(R.style.closeAnim);
    }


    public void setHostMode() {
        isHost = true;
        // The flag is set even if inflation failed; the view changes are skipped then, because
        // endButton is null.
        if(endButton != null){
            LogUtils2.logInfo("pielog   是房主   需要添加解散的按钮");
            endButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            if(divider != null)
                divider.setVisibility(View.GONE);

        }
    }
    public void setUserMode() {
        isHost = false;
        // Mirror of setHostMode: the close button is shown instead of the end button, and the
        // divider stays hidden in both modes.
        if(endButton != null){
            LogUtils2.logInfo("pielog   是普通用户");
            endButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            if(divider != null)
                divider.setVisibility(View.GONE);
        }
    }
    public interface OnRoomCloseListener{
        void onHide();
        void onClose();
        void onEndRoom();
        void onDismissed();
    }
    @Override
    public void onClick(View v) {
        // dismiss() runs the dismiss listener, so onDismissed reaches the listener before onHide,
        // onClose or onEndRoom.
        if(isShowing())
            dismiss();
        switch (v.getId()){
            case R.id.tv_hide_button:
                if(listener != null)
                    listener.onHide();
                break;
            case R.id.tv_close_button:
                if(listener != null)
                    listener.onClose();
                break;
            case R.id.tv_jiesan_button:
                if(listener != null)
                    listener.onEndRoom();
                break;
            default:
                break;
        }
    }
}
