/*
 * Provides a full-screen search overlay: an EditText bar, a RecyclerView of suggestions with a
 * hint, and a transparent area below that closes the overlay when tapped. open shows the layout
 * with a circular reveal or a fade, and focusing the field brings up the keyboard. close clears
 * the text, drops focus and hides the layout. Typing reports to QueryTextListener only when the
 * text differs from the last value, and the keyboard action submits non-blank queries. The owner
 * attaches a BaseQuickAdapter, then sizes the list by passing the result count to
 * updateSuggestionVisibility and setLayoutParams.
 */
package com.lansanix.pie.home.sing.songstore;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.ui.widget.searchview.SearchAnimator;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.ScreenUtils;

/**
 * 自定义SearchView，利用RecycleView内嵌在布局文件，通过控制它的可见性达到建议列表的效果；
 * <p>
 * 由于本搜索框全屏显示，所以将底部分为两部分，上面使用RecycleView显示，下面使用透明View用来处理点击；
 */

public class SongSearchView extends FrameLayout {

    private View transparentView;

    private ImageView upButton, emptyButton;

    /**
     * previousQuery holds the last text seen by onSearchTextChanged and stops repeated change
     * callbacks for the same text.
     */
    private CharSequence previousQuery, queryText;

    private EditText searchEditText;

    private QueryTextListener queryListener;

    private SearchViewListener searchViewListener;

    private Context context;

    private RecyclerView suggestionList;

    /**
     * True only while clearFocus runs, so that requestFocus refuses focus handed back during
     * clearing.
     */
    private boolean clearingFocus;

    private int animationDuration;

    private TextView suggestionHint;

    private RelativeLayout searchTopBar;

    /**
     * Set by open and cleared by close; both return early based on it.
     */
    private boolean opened = false;

    private View searchLayout;

    /**
     * maxVisibleItems is how many 64dp rows fit below the top bar; setLayoutParams recomputes it.
     */
    private int itemHeight, maxVisibleItems;

    /**
     * Every constructor ends here, so the views are inflated and wired before any setter can use
     * them.
     */
    public SongSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.context=context;
        initViews();
    }

    public SongSearchView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public SongSearchView(Context context){
        this(context,null);
    }

    private void initViews(){
        LayoutInflater.from(context).inflate(R.layout.weight_song_search_view, this, true);
        searchLayout = findViewById(R.id.search_layout);
        suggestionHint = (TextView) findViewById(R.id.suggestion_hint);
        searchTopBar = (RelativeLayout) searchLayout.findViewById(R.id.search_top_bar);
        suggestionList = (RecyclerView) searchLayout.findViewById(R.id.suggestion_list);
        searchEditText = (EditText) searchLayout.findViewById(R.id.searchTextView);
        upButton = (ImageView) searchLayout.findViewById(R.id.action_up_btn);
        emptyButton = (ImageView) searchLayout.findViewById(R.id.action_empty_btn);
        transparentView = searchLayout.findViewById(R.id.transparent_view);
        upButton.setOnClickListener(clickListener);
        emptyButton.setOnClickListener(clickListener);
        transparentView.setOnClickListener(clickListener);
        initListeners();
        // The suggestions stay hidden until updateSuggestionVisibility gets a positive count.
        suggestionList.setVisibility(GONE);
        setAnimationDuration(SearchAnimator.mediumDuration);
        transparentView.setVisibility(VISIBLE);
        computeItemSizes();
    }

    /**
     * 对建议列表item计算建议height，判断显示列表对全屏或内嵌len布局。
     */
    private void computeItemSizes() {
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // When this is called from initViews, the bar is not yet measured and counts as 0. Example
        // with a 1920px screen and 3 px per dp: 1920 - 0 - 96 - 171 = 1653, and 1653 / 192 gives 8
        // visible items.
        int itemsHeight = screenHeight - searchTopBar.getMeasuredHeight() - DensityUtil.dpToPx(32f) - DensityUtil.dpToPx(57f);
        //一个item高度，设置64dp
        itemHeight = DensityUtil.dpToPx(64f);
        //一屏可以显示个数
        maxVisibleItems = itemsHeight / itemHeight;
    }

    /** 初始化各种监听 */
    private void initListeners(){
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action submits, not only search, and returning true consumes it.
                submitQuery();
                return true;
            }
        });
        // 监听文本变化
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onSearchTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus, as the requestFocus in open does, is what shows the soft
                // keyboard.
                if (hasFocus) { showKeyboard(searchEditText); }
            }
        });
    }

    // 文本搜索项变化，获取即显示内容
    private void onSearchTextChanged(CharSequence text) {
        queryText = searchEditText.getText();
        emptyButton.setVisibility(TextUtils.isEmpty(queryText) ? GONE : VISIBLE);
        if (queryListener != null && !TextUtils.equals(text, previousQuery)) {
            queryListener.onQueryTextChange(text.toString());
        }
        // Updated even when no listener is set, so a listener added later still skips a repeat of
        // the current text.
        previousQuery = text.toString();
    }

    // 点击搜索按钮监听
    private void submitQuery() {
        CharSequence query = searchEditText.getText();
        // Empty or whitespace-only input is ignored, and the overlay stays open.
        if (query == null || TextUtils.getTrimmedLength(query) <= 0) {
            return;
        }
        // A listener that returns true keeps the overlay and its text. With no listener, or a
        // false return, the overlay closes and the field empties.
        if (queryListener == null || !queryListener.onQueryTextSubmit(query.toString())) {
            close();
            searchEditText.setText(null);
        }
    }

    // 展现搜索栏
    private void revealSearchBar(){
        SearchAnimator.AnimationCallback callBack = new SearchAnimator.AnimationCallback() {
            @Override
            public boolean shouldCacheOnStart(View view) {
                return false;
            }

            @Override
            public boolean shouldKeepCacheOnEnd(View view) {
                // onOpen fires when the animation ends, not when it starts.
                if (searchViewListener != null) { searchViewListener.onOpen(); }
                return false;
            }

            @Override
            public boolean shouldKeepCacheOnCancel(View view) {
                return false;
            }
        };
        // On Lollipop and later, the layout is made visible first so the reveal on the top bar can
        // be seen. Older versions fade the whole layout in over animationDuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            searchLayout.setVisibility(VISIBLE);
            SearchAnimator.circularReveal(searchTopBar,callBack);
        } else {
            SearchAnimator.fadeIn(searchLayout, animationDuration, callBack);
        }
    }

    public void close() {
        if (!isOpen()) { return; }
        // Clearing the text runs the text watcher, so the listener may receive an empty query
        // before onClose.
        searchEditText.setText(null);
        clearFocus();
        searchLayout.setVisibility(GONE);
        // opened is still true during onClose, so isOpen() reports open inside that callback.
        if (searchViewListener != null) { searchViewListener.onClose(); }
        opened = false;
    }

    public void updateSuggestionVisibility( int size){
        // A count of zero or less hides both the list and the hint; a positive count shows both.
        if(size>0){
            suggestionHint.setVisibility(VISIBLE);
            suggestionList.setVisibility(VISIBLE);
        } else {
            if(suggestionList.getVisibility()==VISIBLE){
                suggestionList.setVisibility(GONE);
            }
            if(suggestionHint.getVisibility()==VISIBLE){
                suggestionHint.setVisibility(GONE);
            }
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 打开搜索栏
     * @param showAnimation 是否需要动画效果
     */
    public void open(boolean showAnimation) {
        // 已经打开搜索框
        if (isOpen()) {
            return;
        }
        // Emptying the field first fires the text watcher. The focus request then shows the
        // keyboard through the focus listener.
        searchEditText.setText(null);
        searchEditText.requestFocus();
        if (showAnimation) {
            // With animation, onOpen is called later, at the end of the reveal; without it, onOpen
            // is called at once.
            revealSearchBar();
        } else {
            searchLayout.setVisibility(VISIBLE);
            if (searchViewListener != null) {
                searchViewListener.onOpen();
            }
        }
        // Set right away, even while an animated open is still running.
        opened = true;
    }

    public void showKeyboard(View view) {
        // 旧版本系统上先清除已有焦点再重新请求
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 && view.hasFocus()) {
            view.clearFocus();
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public boolean isOpen(){
        return opened;
    }

    public void openSearch(){
        open(true);
    }

    @Override
    public void clearFocus() {
        // While the flag is set, requestFocus returns false, so super.clearFocus cannot hand focus
        // straight back to the text field. The flag is reset once clearing ends.
        clearingFocus = true;
        hideKeyboard(this);
        super.clearFocus();
        searchEditText.clearFocus();
        clearingFocus = false;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (clearingFocus) {
            return false;
        }
        if (!isFocusable()) {
            return false;
        }
        // Focus requested on the whole view is forwarded to the text field.
        return searchEditText.requestFocus(direction, previouslyFocusedRect);
    }

    public void setAdapter(com.chad.library.adapter.base.BaseQuickAdapter adapter){
        adapter.bindToRecyclerView(suggestionList);
        suggestionList.setAdapter(adapter);
        // The suggestions are laid out as a vertical list.
        suggestionList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setAnimationDuration(int time){
        this.animationDuration = time;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setBackground(Drawable background){
        // Before initViews has run, as when the View constructor applies a background from
        // attributes, searchTopBar is null and the drawable goes to the frame itself. After that,
        // only the top bar gets it.
        if (searchTopBar == null) {
            super.setBackgroundDrawable(background);
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            searchTopBar.setBackground(background);
        }else {
            searchTopBar.setBackgroundDrawable(background);
        }
    }

    public void setLayoutParams(int size){
        android.widget.LinearLayout.LayoutParams rlp;
        // Recomputed because the top bar may have been measured since initViews ran.
        computeItemSizes();
        // Example: with 8 visible items, 10 results make the list fill its parent, while 5 let it
        // wrap its rows. The list's parent must accept LinearLayout params.
        if(size>maxVisibleItems){
            rlp = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            rlp = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        suggestionList.setLayoutParams(rlp);
    }

    public void setOnQueryTextListener(QueryTextListener listener){
        this.queryListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener){
        this.searchViewListener = listener;
    }

    public void setSuggestionsHint(String hintText){
        suggestionHint.setText(hintText);
    }

    public interface QueryTextListener{
        /**
         * Returning true keeps the overlay open after a submit. The shown code ignores the return
         * value of onQueryTextChange.
         */
        boolean onQueryTextSubmit(String query);
        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener{
        void onOpen();
        void onClose();
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // 搜索栏关闭按钮
            if (v == upButton || v == transparentView) {
                // close does nothing if the overlay is already closed.
                close();
            }
            // 搜索栏清空按钮
            else if (v == emptyButton) {
                // The text watcher may first report an empty string, and then the listener gets
                // null here, so it must accept null.
                searchEditText.setText(null);
                if(queryListener!=null){
                    queryListener.onQueryTextChange(null);
                }
            }
        }
    };
}
