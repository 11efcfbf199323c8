// Replacement for the emoticon-keyboard library (emoticon.keyboard), written from the app's calls:
// the area under the input bar that shows one function view at a time (the emoticon panel, keyed
// -1) in place of the soft keyboard, and tells OnFuncKeyBoardListeners when it opens and closes.
package emoticon.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import emoticon.keyboard.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class FuncLayout extends LinearLayout {
    /** The key of no function view: the soft keyboard. */
    public static final int DEF_KEY = Integer.MIN_VALUE;

    public interface OnFuncKeyBoardListener {
        void onFuncPop(int height);

        void onFuncClose();
    }

    private final SparseArray<View> funcViews = new SparseArray<>();
    private final List<OnFuncKeyBoardListener> listeners = new ArrayList<>();
    private int currentKey = DEF_KEY;

    public FuncLayout(Context context) {
        this(context, null);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public void addFuncView(int key, View view) {
        funcViews.put(key, view);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        listeners.add(listener);
    }

    public int getCurrentFuncKey() {
        return currentKey;
    }

    /**
     * Shows the view of key, or, when that view is already shown or key has none, hides the views
     * and brings up the soft keyboard on editText. Returns the key now shown.
     */
    public int toggleFuncView(int key, EditText editText) {
        View view = funcViews.get(key);
        if (view == null || currentKey == key) {
            hideAllFuncView();
            KeyboardUtils.openSoftKeyboard(editText);
            return DEF_KEY;
        }
        KeyboardUtils.closeSoftKeyboard(editText);
        for (int i = 0; i < funcViews.size(); i++) {
            funcViews.valueAt(i).setVisibility(funcViews.keyAt(i) == key ? VISIBLE : GONE);
        }
        currentKey = key;
        setVisibility(VISIBLE);
        for (OnFuncKeyBoardListener listener : new ArrayList<>(listeners)) {
            listener.onFuncPop(getHeight());
        }
        return key;
    }

    public void hideAllFuncView() {
        boolean wasShown = currentKey != DEF_KEY;
        for (int i = 0; i < funcViews.size(); i++) {
            funcViews.valueAt(i).setVisibility(GONE);
        }
        currentKey = DEF_KEY;
        setVisibility(GONE);
        if (wasShown) {
            for (OnFuncKeyBoardListener listener : new ArrayList<>(listeners)) {
                listener.onFuncClose();
            }
        }
    }
}
