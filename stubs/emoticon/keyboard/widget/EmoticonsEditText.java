// Replacement for the emoticon-keyboard library (emoticon.keyboard), written from the app's calls:
// an EditText that runs its EmoticonFilters on each change (so emoji show as images), reports the
// back key while the keyboard is up, and can carry mention spans ("@name" tied to an id).
package emoticon.keyboard.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import emoticon.keyboard.filter.EmoticonFilter;

import java.util.ArrayList;
import java.util.List;

public class EmoticonsEditText extends EditText {
    private List<EmoticonFilter> filters;
    private OnBackKeyClickListener onBackKeyClickListener;

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnBackKeyClickListener {
        void onBackKeyClick();
    }

    /** Marks the text of a mention with the mentioned id and its extra info. */
    public static class MentionSpan {
        private final String mentionedId;
        private final String mentionedInfo;

        public MentionSpan(String mentionedId, String mentionedInfo) {
            this.mentionedId = mentionedId;
            this.mentionedInfo = mentionedInfo;
        }

        public String getMentionedId() {
            return mentionedId;
        }

        public String getMentionedInfo() {
            return mentionedInfo;
        }
    }

    public void addEmoticonFilter(EmoticonFilter filter) {
        if (filters == null) filters = new ArrayList<>();
        filters.add(filter);
    }

    public void setOnBackKeyClickListener(OnBackKeyClickListener listener) {
        onBackKeyClickListener = listener;
    }

    /** Inserts text at the cursor and marks it with a MentionSpan. */
    public void insertMention(String text, String mentionedId, String mentionedInfo) {
        Editable editable = getText();
        int start = Math.max(getSelectionStart(), 0);
        editable.insert(start, text);
        editable.setSpan(new MentionSpan(mentionedId, mentionedInfo), start, start + text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (filters != null) {
            for (EmoticonFilter filter : filters) {
                filter.filter(this, text, start, lengthBefore, lengthAfter);
            }
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (onBackKeyClickListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            onBackKeyClickListener.onBackKeyClick();
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
