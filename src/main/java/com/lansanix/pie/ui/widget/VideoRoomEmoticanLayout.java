/*
 * Adapts an emoticon keyboard panel to a video room. It attaches its own bottom bar and switches
 * between that bar and the text input bar as the function views and keyboard open and close.
 * Clicks on the danmu switch, camera switch and send button are handled here after the parent's
 * click handling, and danmu and camera changes go out through a ViewSwitchListener. reset closes
 * the keyboard and function views and brings back the bottom bar.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lansanix.pie.R;

import emoticon.keyboard.EmoticonsPanelLayout;
import emoticon.keyboard.widget.EmoticonsEditText;

public class VideoRoomEmoticanLayout extends EmoticonsPanelLayout implements EmoticonsEditText.OnBackKeyClickListener {
    protected View bottomView;
    protected View cameraSwitch;
    protected View danmuSwitch;
    protected View msgSend;

    protected ImageView danmuSwitchIcon;
    /**
     * Starts false, flips on each danmu switch click, and is passed to the listener.
     */
    protected boolean danmuOpen = false;
    /**
     * The bar shown while typing. showInputBar and hideInputBar always give it and bottomView
     * opposite visibilities.
     */
    public View roomBottomBar;

    public interface ViewSwitchListener {
        void onDanmuSwitch(boolean open);

        void onCameraSwitch();
    }

    private ViewSwitchListener viewSwitchListener;

    public VideoRoomEmoticanLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }


    @Override
    protected void inflateKeyboardBar() {
        // Attaches the video room bar layout to this panel.
        inflater.inflate(R.layout.video_bottom_view, this);
    }

    @Override
    public void onFuncChange(int which) {
        // -1 gets the on icon and any other value the off icon; either way the input bar is then
        // shown.
        if (-1 == which)
            emoticonButton.setImageResource(R.drawable.icon_btn_emoji_on);
        else
            emoticonButton.setImageResource(R.drawable.icon_btn_emoji_off);

        showInputBar();
    }

    @Override
    protected void initView() {
        super.initView();
        roomBottomBar = findViewById(R.id.rl_bottom_bar);
        bottomView = findViewById(R.id.include_video_room_bottom);
        cameraSwitch = findViewById(R.id.rl_video_room_camera_switch);
        // INVISIBLE keeps its space in the bar until setSwitchCameraVisiable shows it.
        cameraSwitch.setVisibility(INVISIBLE);
        danmuSwitchIcon = (ImageView) findViewById(R.id.iv_video_room_danmu_switch);
        danmuSwitch = findViewById(R.id.rl_video_room_danmu_switch);
        msgSend = findViewById(R.id.tv_video_room_msg_send);
        danmuSwitch.setOnClickListener(this);
        cameraSwitch.setOnClickListener(this);
        msgSend.setOnClickListener(this);
    }

    public void sendMessage() {
        super.toggleFuncView(Integer.MIN_VALUE);
    }

    @Override
    public void reset() {
        // The keyboard and function views are closed and focus is dropped before the bottom bar
        // returns. The emoji icon is reset to off to match.
        emoticon.keyboard.utils.KeyboardUtils.closeSoftKeyboard((View) getEtChat());
        funcLayout.hideAllFuncView();
        getEtChat().clearFocus();
        emoticonButton.setImageResource(R.drawable.icon_btn_emoji_off);

        hideInputBar();
    }

    @Override
    protected void showInputBar() {
        bottomView.setVisibility(GONE);
        roomBottomBar.setVisibility(VISIBLE);
    }

    @Override
    protected void hideInputBar() {
        bottomView.setVisibility(VISIBLE);
        roomBottomBar.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // The parent handles its own ids first; the ids below are the ones this layout adds.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_video_room_danmu_switch) {
            // The icon is chosen from the value before the flip, and the listener receives the new
            // value.
            danmuSwitchIcon.setBackgroundResource(danmuOpen ? R.drawable.ic_video_room_danmu_open : R.drawable.ic_video_room_danmu_close);
            danmuOpen = !danmuOpen;
            if (viewSwitchListener != null)
                viewSwitchListener.onDanmuSwitch(danmuOpen);

        } else if (id == R.id.tv_video_room_msg_send) {
            sendMessage();
        } else if (id == R.id.rl_video_room_camera_switch) {
            if (viewSwitchListener != null)
                viewSwitchListener.onCameraSwitch();
        }
    }

    public void setInputSwitch(Boolean enable) {
        // All three flags change together, so a disabled send button takes neither clicks nor
        // focus.
        msgSend.setClickable(enable);
        msgSend.setEnabled(enable);
        msgSend.setFocusable(enable);
    }

    public void setSwitchCameraVisiable(boolean visiable) {
        cameraSwitch.setVisibility(visiable ? VISIBLE : INVISIBLE);
    }

    public void setViewSwitch(ViewSwitchListener switchlistener) {
        viewSwitchListener = switchlistener;
    }
}
