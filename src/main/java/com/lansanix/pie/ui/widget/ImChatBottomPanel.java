/*
 * Bottom bar of a chat screen built on an emoticon keyboard layout. It holds a text field with
 * emoticon and GIF buttons, a voice toggle, a hold-to-talk button and a toolbar button that opens
 * a separate menu bar. Clicks and touches become BottomPanelCallback calls, while the panel
 * changes which controls are visible: typing swaps the voice button for send, the voice button
 * switches between text input and the talk button, and the toolbar button shows or hides the menu
 * bar. The menu bar, callback, room type and uid are set from outside after construction, and the
 * menu bar reports its clicks back through this panel's onClick.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.manager.FriendDataManager;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.ToastUtils;

import emoticon.keyboard.EmoticonsPanelLayout;
import emoticon.keyboard.utils.KeyboardUtils;

/**
 * 房间底部面板视图
 */

public class ImChatBottomPanel extends EmoticonsPanelLayout {

    /**
     * Receives the panel's user actions. Each call is skipped while no callback has been set.
     */
    public interface BottomPanelCallback {
        void onGiftClick(int resid);
        void onGameClick();
        void onSendText(String input);
        void onVoiceRecording(boolean recording);
        void onEmoticonPanelOpened();
    }

    protected View faceAndInputLayout;
    protected ImChatBottomPanelMenuBar menuBar = null;
    protected View voiceButton;
    protected View talkButton;
    protected View toolbarButton;
    ImageView faceButton;
    private ImageView gifButton;

    /**
     * Length of the text after the last edit. The focus listener reads it to keep the selected
     * background while text remains.
     */
    int inputLength = 0;
    BottomPanelCallback callback = null;
    /**
     * Starts true, and each GIF button click flips it. The false state is the one in which the
     * field shows the GIF search hint and icon. Editor send actions reach onSendText only while it
     * is false.
     */
    private boolean gifMode = true;
    private String uid;
    /**
     * Type 4 hides the gift button in the menu bar, both in setRoomtype and each time the voice
     * button returns.
     */
    private int roomType;


    public ImChatBottomPanel(Context context,
                             AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateKeyboardBar() {
        inflater.inflate(R.layout.im_chat_bottom_view, this);
    }

    @Override
    public void onFuncChange(int type) {
        // -1 turns the emoticon icon on and tells the callback that the emoticon panel opened. Any
        // other type shows the off icon.
        if (-1 == type) {
            emoticonButton.setImageResource(R.drawable.icon_btn_emoji_on);
            if (callback != null) {
                callback.onEmoticonPanelOpened();
            }
        } else {
            emoticonButton.setImageResource(R.drawable.icon_btn_emoji_off);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        faceAndInputLayout = findViewById(R.id.ll_face_and_input);
        talkButton = findViewById(R.id.talk_btn);
        voiceButton = findViewById(R.id.btn_voice);
        toolbarButton = findViewById(R.id.btn_toolbar);
        gifButton = findViewById(R.id.iv_gif_bt);
        faceButton = findViewById(R.id.btn_face);

        // The panel listens to the toolbar, voice and GIF buttons, and also to the menu bar's
        // buttons through setBottomPanelMenu. All of them are routed through onClick.
        toolbarButton.setOnClickListener(this);

        talkButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down starts recording and up stops it. Returning false in every case leaves the
                // event to the button's own handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (callback != null) {
                        callback.onVoiceRecording(true);
                    }
                    talkButton.setBackgroundResource(R.drawable.bg_chat_btn_talk_selected);
                    ((TextView) talkButton).setText(R.string.release_to_end);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (callback != null) {
                        callback.onVoiceRecording(false);
                    }
                    talkButton.setBackgroundResource(R.drawable.bg_chat_btn_talk_unselected);
                    ((TextView) talkButton).setText(R.string.hold_to_talk);

                } else {
                    return false;
                }
                return false;
            }
        });

        voiceButton.setOnClickListener(this);
        gifButton.setOnClickListener(this);

        getEtChat().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning false lets the field handle the action itself.
                if (gifMode) return false;

                // Send, Done, or a hardware Enter all count as send. For Enter only the key-down
                // is matched, so its key-up is not handled here.
                if(actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        && (keyEvent.getAction() == KeyEvent.ACTION_DOWN))) {
                    String text = getEtChat().getText().toString().trim();
                    // Blank or whitespace-only text is not sent, but the action is still consumed.
                    // The field is not cleared here.
                    if (!TextUtils.isEmpty(text) && callback != null) {
                        callback.onSendText(text);
                    }
                    return true;
                }
                return false;
            }
        });

        setEditTextFocusListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus loss the unselected background comes back only when the field is empty.
                if (hasFocus) {
                    faceAndInputLayout.setBackgroundResource(R.drawable.bg_chat_input_selected);
                } else if (inputLength == 0) {
                    faceAndInputLayout.setBackgroundResource(R.drawable.bg_chat_input_unselected);
                }
            }
        });

        setEditTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text brings back the voice button. Any text shows send and also closes the
                // menu bar.
                inputLength = s.length();
                if (inputLength == 0) {
                    showVoiceButton();
                } else {
                    showSendButton();
                }
            }
        });
    }

    public void resetTalkButton() {
        talkButton.setBackgroundResource(R.drawable.bg_chat_btn_talk_unselected);
        ((TextView) talkButton).setText(R.string.hold_to_talk);
    }

    public void setTalkingState() {
        talkButton.setBackgroundResource(R.drawable.bg_chat_btn_talk_selected);
        ((TextView) talkButton).setText(R.string.release_to_end);
    }

    /**
     * Uses the same selected background as the talking state and differs only in its label.
     */
    public void setCancelState() {
        talkButton.setBackgroundResource(R.drawable.bg_chat_btn_talk_selected);
        ((TextView) talkButton).setText(R.string.release_to_cancel);
    }

    @Override
    public void reset() {
        KeyboardUtils.closeSoftKeyboard((View) getEtChat());
        funcLayout.hideAllFuncView();
        getEtChat().clearFocus();
        emoticonButton.setImageResource(R.drawable.icon_btn_emoji_off);
        hideMenuBar();
        invalidate();
    }

    @Override
    protected void showSendButton() {
        voiceButton.setVisibility(GONE);
        btnSend.setVisibility(VISIBLE);
        hideMenuBar();
    }

    public View getBtnTalk() {
        return talkButton;
    }

    @Override
    protected void showVoiceButton() {
        voiceButton.setVisibility(VISIBLE);
        // In room type 4 the gift button is hidden again whenever the voice button returns.
        if(roomType == 4) {
            if(menuBar != null) {
                menuBar.setGiftVisiable(View.GONE);
            }
        }
        btnSend.setVisibility(GONE);
    }

    public void hideVoiceButton() {
        voiceButton.setVisibility(View.GONE);
    }

    public void hideGiftButton(){
        if(menuBar != null) {
            menuBar.setGiftVisiable(View.GONE);
        }
    }

    public boolean isGifMode() {
        return gifMode;
    }

    @Override
    public void onClick(View view) {
        // The base layout handles its own buttons first. Ids not matched below return without
        // hiding the menu bar.
        super.onClick(view);

        int viewId = view.getId();

        if (viewId == R.id.btn_game) {
            if (callback != null) {
                callback.onGameClick();
            }
        }else if (viewId == R.id.iv_gif_bt) {

            // The branch reads the mode before it flips: from true the field switches to GIF
            // search, and from false back to plain text.
            if (gifMode) {
                getEtChat().setHint(R.string.search_gif_tip);
                getBtnSend().setBackgroundResource(R.drawable.icon_gif_search);
                gifButton.setImageResource(R.drawable.ic_text_room_gif_select);
            } else {
                getBtnSend().setBackgroundResource(R.mipmap.icon_btn_send);
                getEtChat().setHint(R.string.text_room_edit_hint);
                gifButton.setImageResource(R.drawable.ic_text_room_gif_unselect);
            }
            gifMode = !gifMode;
        } else if (viewId == R.id.btn_gift) {
            if (callback != null) {
                callback.onGiftClick(5);
            }
        } else if (viewId == R.id.btn_voice) {
            //非好友时男性用户不能发语音
			if(!FriendDataManager.getInstance().isFriend(uid)
                    && PiE.Companion.getUser().isBoy()) {
				// Returning here leaves the talk and text controls, and the menu bar, as they
				// were.
				ToastUtils.showToast(R.string.not_friendnotice_chat_voice);
				return;
			}

            // Entering talk mode hides the text row and calls reset, then returns early because
            // reset already hides the menu bar. Leaving talk mode restores the text row and falls
            // through to hideMenuBar.
            if(talkButton.getVisibility() != View.VISIBLE) {
                faceAndInputLayout.setVisibility(View.GONE);
                faceButton.setVisibility(View.GONE);
                talkButton.setVisibility(View.VISIBLE);

                ImageUtils.displayDefaultImage((ImageView) voiceButton,R.mipmap.icon_chat_keyboard);
                reset();
                return;
            } else {
                faceAndInputLayout.setVisibility(View.VISIBLE);
                faceButton.setVisibility(View.VISIBLE);
                talkButton.setVisibility(View.GONE);
                ImageUtils.displayDefaultImage((ImageView) voiceButton,R.mipmap.icon_chat_voice);
            }
        } else if (viewId == R.id.btn_toolbar) {
            // With no menu bar set, the toolbar button does nothing. A click while the menu is
            // shown falls through to hideMenuBar, so the button toggles the menu.
            if (menuBar == null) return;

            if (menuBar.getVisibility() != View.VISIBLE) {
                menuBar.setVisibility(View.VISIBLE);
                menuBar.show();
                return;
            }
        } else {
            return;
        }

        // Reached by the game, gift and GIF branches, by leaving talk mode, and by a toolbar click
        // on a shown menu. Choosing a menu item therefore also closes the menu bar.
        hideMenuBar();
    }

    private void hideMenuBar() {
        // INVISIBLE rather than GONE keeps the bar's layout space. hide runs only when the bar was
        // visible, so repeated calls do not start another collapse.
        if (menuBar != null && menuBar.getVisibility() == View.VISIBLE) {
            menuBar.setVisibility(View.INVISIBLE);
            menuBar.hide();
        }
    }

    public void setBottomPanelBtnCallback(BottomPanelCallback callback) {
        this.callback = callback;
    }

    /**
     * menuBar must not be null here. Its buttons report to this panel's onClick, and it starts
     * invisible so the first toolbar click opens it. If setRoomtype(4) ran before this call, the
     * gift stays until showVoiceButton or hideGiftButton hides it.
     */
    public void setBottomPanelMenu(ImChatBottomPanelMenuBar menuBar) {
        this.menuBar = menuBar;
        this.menuBar.setListener(this);
        this.menuBar.setVisibility(View.INVISIBLE);
    }

    public void setRoomtype(int roomType) {
        this.roomType = roomType;
        if(roomType == 4) {
            if(menuBar != null) {
                menuBar.setGiftVisiable(View.GONE);
            }
        }
    }

    /**
     * Checked against the friend list when the voice button is pressed.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
}
