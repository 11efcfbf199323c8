// Replacement for the emoticon-keyboard library (emoticon.keyboard), written from the app's calls:
// runs on each text change of an EmoticonsEditText, e.g. to turn emoji into image spans.
package emoticon.keyboard.filter;

import android.widget.EditText;

public abstract class EmoticonFilter {
    public abstract void filter(EditText editText, CharSequence text, int start, int lengthBefore, int lengthAfter);
}
