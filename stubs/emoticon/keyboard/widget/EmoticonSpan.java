// Replacement for the emoticon-keyboard library (emoticon.keyboard), written from the app's calls:
// the image span an emoji is shown with.
package emoticon.keyboard.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class EmoticonSpan extends ImageSpan {
    public EmoticonSpan(Drawable drawable) {
        super(drawable);
    }
}
