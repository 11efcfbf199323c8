// Replacement for the emoticon-keyboard library (emoticon.keyboard), written from the app's calls:
// told when an emoticon cell (or the delete cell) is clicked.
package emoticon.keyboard.interfaces;

public interface EmoticonClickListener {
    void onEmoticonClick(Object o, int actionType, boolean isDelBtn);
}
