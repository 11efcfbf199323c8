// Replacement for the emoticon-keyboard library (emoticon.keyboard), written from the app's calls:
// binds one emoticon cell in place of the adapter's own binding.
package emoticon.keyboard.interfaces;

import android.view.ViewGroup;

import emoticon.keyboard.adpater.EmoticonsAdapter;

public interface EmoticonDisplayListener<T> {
    void onBindView(int position, ViewGroup parent, EmoticonsAdapter.ViewHolder holder, T t, boolean isDelBtn);
}
