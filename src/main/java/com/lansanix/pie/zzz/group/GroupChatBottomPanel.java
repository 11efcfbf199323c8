/*
 * Bottom input bar for a group chat, built on EmoticonsPanelLayout and adding a voice/text toggle,
 * a GIF-mode switch and a menu bar that the host supplies. The host sets it up with
 * setBottomPanelMenu, setRoomtype, setUid and setBottomPanelBtnCallback. Text sent with the
 * keyboard action and the opening of the emoji panel are reported through BottomPanelCallback.
 * Clicks reach onClick after the base class has handled them. The voice toggle, the send button
 * and reset all go through hideMenu, so the menu bar closes when the input mode changes.
 */
package com.lansanix.pie.zzz.group;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.manager.FriendDataManager;
import com.lansanix.pie.ui.widget.ImChatBottomPanelMenuBar;
import com.lansanix.pie.util.ToastUtils;

import emoticon.keyboard.EmoticonsPanelLayout;
import emoticon.keyboard.utils.KeyboardUtils;

public class GroupChatBottomPanel extends EmoticonsPanelLayout {
    protected View talkBtn;
    protected View faceAndInputLayout;
    protected ImChatBottomPanelMenuBar menuBar = null;
    int focusState = 0;

    GroupChatBottomPanel.BottomPanelCallback callback = null;
    private ImageView gifButton;
    /**
     * Starts true, and each click on iv_gif_bt flips it. The false state is the one that shows the
     * GIF search hint and icon.
     */
    private boolean gifMode = true;
    private int roomType;
    private String uid;
    public GroupChatBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateKeyboardBar() {
        inflater.inflate(R.layout.group_chat_bottom_view, this);
    }

    @Override
    public void onFuncChange(int state) {
        // A state of -1 turns the emoji icon on and notifies the callback. Every other state turns
        // the icon off without a callback.
        if (-1 == state) {
            emoticonButton.setImageResource(R.drawable.icon_btn_emoji_on);
            if (callback != null) {
                callback.onEmojiPanelOpened();
            }
        } else {
            emoticonButton.setImageResource(R.drawable.icon_btn_emoji_off);
        }

    }

    @Override
    protected void initView() {
        super.initView();
        faceAndInputLayout = findViewById(R.id.ll_face_and_input);
        talkBtn = findViewById(R.id.talk_btn);
        gifButton = (ImageView) findViewById(R.id.iv_gif_bt);
        // The panel itself takes this click, so the GIF toggle runs in onClick below.
        gifButton.setOnClickListener(this);

        getEtChat().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard submit works only while gifMode is false. In the true state the
                // listener returns false, so the action falls through to the default IME handling.
                if (!gifMode) {
                    if (actionId == EditorInfo.IME_ACTION_SEND
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                            && KeyEvent.ACTION_DOWN == event.getAction())) {
                        // The content is trimmed, so input made only of spaces sends nothing, but
                        // true is still returned and the action is consumed. The field is not
                        // cleared here.
                        String content = getEtChat().getText().toString().trim();
                        if (!TextUtils.isEmpty(content)) {
                            if (null != callback) {
                                callback.onTextSubmit(content);
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        setEditTextFocusListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    faceAndInputLayout.setBackgroundResource(R.drawable.bg_chat_input_selected);
                } else {
                    // On focus loss the background returns to unselected only while focusState is
                    // 0. A nonzero value keeps the selected background.
                    if (focusState != 0) {
                        return;
                    }
                    faceAndInputLayout.setBackgroundResource(R.drawable.bg_chat_input_unselected);
                }
            }
        });
    }

    public void resetTalkButton() {
        // Restores the talk button's idle background and hold-to-talk text. talkBtn must be a
        // TextView or this cast fails.
        talkBtn.setBackgroundResource(R.drawable.bg_chat_btn_talk_unselected);
        ((TextView)talkBtn).setText(R.string.hold_to_talk);
    }

    public boolean isGifMode() {
        return this.gifMode;
    }


    @Override
    public void reset()  {
        // Closes the keyboard, hides every function view, drops focus, turns the emoji icon off
        // and then closes the menu bar. invalidate forces a redraw with the new state.
        KeyboardUtils.closeSoftKeyboard(getEtChat());
        funcLayout.hideAllFuncView();
        getEtChat().clearFocus();
        emoticonButton.setImageResource(R.drawable.icon_btn_emoji_off);
        hideMenu();
        invalidate();
    }

    @Override
    protected void showSendButton() {
        btnSend.setVisibility(View.VISIBLE);
        // Showing the send button also closes the menu bar if it is open.
        hideMenu();
    }

    private void hideMenu() {
        // Does nothing when no menu bar was set or it is not VISIBLE. Otherwise the bar is set
        // INVISIBLE before hide() runs, and INVISIBLE is the state the toolbar click checks when
        // it shows the bar again.
        if (null != menuBar && menuBar.getVisibility() == View.VISIBLE) {
            menuBar.setVisibility(View.INVISIBLE);
            menuBar.hide();
        }
    }

    public View getBtnTalk() {
        return talkBtn;
    }

    @Override
    protected void showVoiceButton() {
        // For roomType 4 the menu bar's gift entry is set GONE here as well, which covers a menu
        // bar attached after setRoomtype ran.
        if (roomType == 4) {
            if (null != menuBar) {
                menuBar.setGiftVisiable(View.GONE);
            }
        }
        btnSend.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, and the ids below add this panel's own
        // behaviour.
        super.onClick(view);

        int id = view.getId();
        if (id == R.id.btn_voice)// 发送语音
        {
            // Voice is blocked with a toast when uid is not a friend and the signed-in user's
            // isBoy is true. Nothing else in the panel changes in that case.
            if (!FriendDataManager.getInstance().isFriend(uid) && PiE.Companion.getUser().isBoy()) {
                ToastUtils.showToast(R.string.not_friendnotice_chat_voice);
                return;
            }
            // Switching to the talk button also calls reset, so the keyboard and emoji panel
            // close with it.
            if (talkBtn.getVisibility() != View.VISIBLE) {
                faceAndInputLayout.setVisibility(GONE);
                talkBtn.setVisibility(View.VISIBLE);
                reset();
            } else {
                // A second click brings back the text input and hides the talk button, without
                // calling reset.
                faceAndInputLayout.setVisibility(View.VISIBLE);
                talkBtn.setVisibility(View.GONE);
            }
            hideMenu();
        } else if (id == R.id.btn_game) {

        } else if (id == R.id.btn_gift) {

        } else if (id == R.id.btn_toolbar) {// 菜单栏
            if (null == menuBar) {
                return;
            }
            // Works as a toggle: a menu bar that is not VISIBLE is shown and show() is called, and
            // a visible one goes through hideMenu.
            if (menuBar != null && menuBar.getVisibility() != View.VISIBLE) {
                menuBar.setVisibility(View.VISIBLE);
                menuBar.show();
            }else {
                hideMenu();
            }
        }else if (id == R.id.iv_gif_bt) {
            // From the start state, one click applies the GIF search hint, the search background
            // and the selected icon, and gifMode becomes false. A second click restores the plain
            // send look and sets gifMode back to true.
            if (gifMode) {
                getEtChat().setHint(R.string.search_gif_tip);
                getBtnSend().setBackgroundResource(R.drawable.icon_gif_search);
               gifButton.setImageResource(R.drawable.ic_text_room_gif_select);
            } else {
                getBtnSend().setBackgroundResource(R.mipmap.icon_btn_send);
                this.getEtChat().setHint(R.string.text_room_edit_hint);
                gifButton.setImageResource(R.drawable.ic_text_room_gif_unselect);
            }
            gifMode = !gifMode;

        }
    }

    public void setBottomPanelBtnCallback(GroupChatBottomPanel.BottomPanelCallback callback) {
        this.callback = callback;
    }

    /**
     * menuBar must be non-null. It starts INVISIBLE so the first toolbar click shows it. Gift
     * hiding waits for setRoomtype or showVoiceButton.
     */
    public void setBottomPanelMenu(ImChatBottomPanelMenuBar menuBar) {
        this.menuBar = menuBar;
        menuBar.setListener(this);
        menuBar.setVisibility(View.INVISIBLE);
    }

    public void setRoomtype(int roomType) {
        this.roomType = roomType;
        // The gift entry is hidden now only if a menu bar is already attached. Otherwise
        // showVoiceButton applies the same rule later.
        if (roomType == 4) {
            if (null != this.menuBar) {
                this.menuBar.setGiftVisiable(View.GONE);
            }
        }
    }

    public void setUid(String uid) {
        // Read only by the friend check that gates the voice button in onClick.
        this.uid = uid;
    }

    /**
     * Implemented by the host. onTextSubmit receives trimmed, non-empty text from the keyboard
     * action, and onEmojiPanelOpened fires when onFuncChange sees -1.
     */
    public interface BottomPanelCallback {
        public void onTextSubmit(String content);
        public void onEmojiPanelOpened();
    }
}
