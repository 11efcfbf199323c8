// Replacement for the emoticon-keyboard library (emoticon.keyboard), written from the app's calls:
// the emoji display mode of a text view: the pixel size emoji spans are drawn at, which is the
// height of one line of its font.
package emoticon.keyboard.utils;

import android.widget.TextView;

public class EmoticonDisplayUtils {
    public static int getEmoticonMode(TextView textView) {
        return KeyboardUtils.getFontHeight(textView);
    }
}
