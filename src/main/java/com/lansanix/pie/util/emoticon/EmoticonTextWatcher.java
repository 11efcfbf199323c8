/*
 * Reapplies emoticon spans to the edited tail of an EditText. On each filter call it removes
 * existing emoticon spans from the edit start onward, then scans that tail with the parser's
 * matcher and sets one span per match. The display mode is read from the EditText on the first
 * call and cached after that.
 */
package com.lansanix.pie.util.emoticon;

import android.text.Spannable;
import android.widget.EditText;

import emoticon.keyboard.filter.EmoticonFilter;
import emoticon.keyboard.utils.EmoticonDisplayUtils;
import emoticon.keyboard.utils.EmoticonParser;
import emoticon.keyboard.widget.EmoticonSpan;

import java.util.regex.Matcher;

public class EmoticonTextWatcher extends EmoticonFilter {
    private int emoticonMode = -1;

    @Override
    public void filter(EditText editText, CharSequence s, int start, int before, int count) {
        emoticonMode = emoticonMode == -1 ? EmoticonDisplayUtils.getEmoticonMode(editText) : emoticonMode;
        // remove emoticon spans
        removeEmoticonSpans(editText.getText(), start, s.toString().length());
        // add emoticon span
        Matcher matcher = EmoticonParser.getMatcher(s.toString().substring(start, s.toString().length()));
        if (matcher != null) {
            while (matcher.find()) {
                // The key is the first code point of the match in lowercase hex; a match starting
                // with U+1F600 gives 0x1F600, so the key is "1f600".
                String key = Integer.toHexString(Character.codePointAt(matcher.group(),0)) ;
                // Match offsets are relative to the substring, so start is added back to place
                // each span in the full text.
                EmoticonParser.setEmoticonSpan(editText.getContext(), editText.getText(), key, emoticonMode, start + matcher.start(), start + matcher.end());
            }
        }
    }

    private void removeEmoticonSpans(Spannable spannable, int start, int end) {
        // An empty range has nothing to clear.
        if (start == end) return;
        EmoticonSpan[] spans = spannable.getSpans(start, end, EmoticonSpan.class);
        for (int i = 0; i < spans.length; ++i) {
            spannable.removeSpan(spans[i]);
        }
    }
}
