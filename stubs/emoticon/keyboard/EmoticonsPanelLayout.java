// Replacement for the emoticon-keyboard library (emoticon.keyboard), written from the app's calls:
// an input bar (inflateKeyboardBar; view_keyboard_emoticon unless a subclass brings its own, with
// the ids et_chat, btn_face, btn_send and optionally func_layout) above a FuncLayout that holds the
// emoticon panel (view_func_emoticon: pages, page dots and a toolbar of page sets). btn_face
// toggles between the panel and the soft keyboard; onFuncChange tells which one is up (-1 for
// the panel, FuncLayout.DEF_KEY for the keyboard).
package emoticon.keyboard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.res.ResourceIds;

import emoticon.keyboard.adpater.PageSetAdapter;
import emoticon.keyboard.data.EmoticonPageSetEntity;
import emoticon.keyboard.utils.KeyboardUtils;
import emoticon.keyboard.widget.EmoticonsEditText;
import emoticon.keyboard.widget.EmoticonsIndicatorView;
import emoticon.keyboard.widget.EmoticonsToolBarView;
import emoticon.keyboard.widget.FuncLayout;

public class EmoticonsPanelLayout extends LinearLayout implements View.OnClickListener,
        EmoticonsEditText.OnBackKeyClickListener {
    public static final int FUNC_TYPE_EMOTICON = -1;

    protected LayoutInflater inflater;
    protected EmoticonsEditText chatInput;
    protected ImageView emoticonButton;
    protected View btnSend;
    protected FuncLayout funcLayout;
    protected ViewPager emoticonPager;
    protected EmoticonsIndicatorView indicatorView;
    protected EmoticonsToolBarView toolBarView;
    private PageSetAdapter pageSetAdapter;

    public EmoticonsPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
        inflateKeyboardBar();
        funcLayout = (FuncLayout) findViewById(ResourceIds.Id.func_layout);
        if (funcLayout == null) {
            funcLayout = new FuncLayout(context);
            addView(funcLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        initView();
        initFuncView();
    }

    protected void inflateKeyboardBar() {
        inflater.inflate(ResourceIds.Layout.view_keyboard_emoticon, this);
    }

    protected void initView() {
        chatInput = (EmoticonsEditText) findViewById(ResourceIds.Id.et_chat);
        emoticonButton = (ImageView) findViewById(ResourceIds.Id.btn_face);
        btnSend = findViewById(ResourceIds.Id.btn_send);
        if (emoticonButton != null) {
            emoticonButton.setOnClickListener(this);
        }
        chatInput.setOnBackKeyClickListener(this);
        chatInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the input while a panel is up swaps the panel for the keyboard.
                if (event.getAction() == MotionEvent.ACTION_DOWN && funcLayout.getCurrentFuncKey() != FuncLayout.DEF_KEY) {
                    toggleFuncView(FuncLayout.DEF_KEY);
                }
                return false;
            }
        });
        chatInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    showVoiceButton();
                } else {
                    showSendButton();
                }
            }
        });
    }

    protected void initFuncView() {
        View panel = inflater.inflate(ResourceIds.Layout.view_func_emoticon, funcLayout, false);
        emoticonPager = (ViewPager) panel.findViewById(ResourceIds.Id.view_epv);
        indicatorView = (EmoticonsIndicatorView) panel.findViewById(ResourceIds.Id.view_eiv);
        toolBarView = (EmoticonsToolBarView) panel.findViewById(ResourceIds.Id.view_etv);
        emoticonPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPagePosition(position);
            }
        });
        toolBarView.setOnToolBarItemClickListener(new EmoticonsToolBarView.OnToolBarItemClickListener() {
            @Override
            public void onToolBarItemClick(EmoticonPageSetEntity pageSetEntity) {
                if (pageSetAdapter != null) {
                    emoticonPager.setCurrentItem(pageSetAdapter.getPageSetStartPosition(pageSetEntity));
                }
            }
        });
        funcLayout.addFuncView(FUNC_TYPE_EMOTICON, panel);
    }

    /** Updates the page dots and the toolbar for the page at position. */
    private void showPagePosition(int position) {
        EmoticonPageSetEntity set = pageSetAdapter.getPageSetAt(position);
        if (set == null) return;
        indicatorView.show(set.getPageCount(), position - pageSetAdapter.getPageSetStartPosition(set));
        toolBarView.setSelected(set);
    }

    public void setAdapter(PageSetAdapter adapter) {
        pageSetAdapter = adapter;
        emoticonPager.setAdapter(adapter);
        toolBarView.setPageSets(adapter.getPageSetEntityList());
        showPagePosition(emoticonPager.getCurrentItem());
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        funcLayout.addOnKeyBoardListener(listener);
    }

    /** Shows the function view of key, or the keyboard when it is up already or key has none. */
    protected void toggleFuncView(int key) {
        onFuncChange(funcLayout.toggleFuncView(key, chatInput));
    }

    /** Told which function view is up: FUNC_TYPE_EMOTICON, or FuncLayout.DEF_KEY for none. */
    public void onFuncChange(int key) {
        if (emoticonButton != null) {
            emoticonButton.setSelected(key == FUNC_TYPE_EMOTICON);
        }
    }

    public void hideEmoticonPanel() {
        if (funcLayout.getCurrentFuncKey() == FUNC_TYPE_EMOTICON) {
            funcLayout.hideAllFuncView();
            onFuncChange(FuncLayout.DEF_KEY);
        }
    }

    /** Closes the keyboard and the panels and leaves the input. */
    public void reset() {
        KeyboardUtils.closeSoftKeyboard(chatInput);
        funcLayout.hideAllFuncView();
        chatInput.clearFocus();
        onFuncChange(FuncLayout.DEF_KEY);
        hideInputBar();
    }

    @Override
    public void onBackKeyClick() {
        reset();
    }

    /** For full-screen windows, whose back key the activity hands here: closes an open panel. */
    public boolean dispatchKeyEventInFullScreen(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && funcLayout.getCurrentFuncKey() != FuncLayout.DEF_KEY) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                reset();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.Id.btn_face) {
            toggleFuncView(FUNC_TYPE_EMOTICON);
        }
    }

    public EmoticonsEditText getEtChat() {
        return chatInput;
    }

    public View getBtnSend() {
        return btnSend;
    }

    public void setEditTextFocusListener(OnFocusChangeListener listener) {
        chatInput.setOnFocusChangeListener(listener);
    }

    public void setEditTextChangedListener(TextWatcher watcher) {
        chatInput.addTextChangedListener(watcher);
    }

    /** Shows the input bar in place of what a subclass shows while not typing. */
    protected void showInputBar() {
    }

    protected void hideInputBar() {
    }

    /** The input has text. */
    protected void showSendButton() {
        if (btnSend != null) btnSend.setVisibility(VISIBLE);
    }

    /** The input is empty. */
    protected void showVoiceButton() {
        if (btnSend != null) btnSend.setVisibility(GONE);
    }
}
