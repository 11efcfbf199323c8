// Replacement for the emoticon-keyboard library (emoticon.keyboard), written from the app's calls:
// builds the view of one page.
package emoticon.keyboard.interfaces;

import android.view.View;
import android.view.ViewGroup;

public interface PageViewInstantiateListener<T> {
    View instantiateItem(ViewGroup container, int position, T pageEntity);
}
