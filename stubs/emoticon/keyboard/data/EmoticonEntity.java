// Replacement for the emoticon-keyboard library (emoticon.keyboard), written from the app's calls:
// one emoticon: its image resource and the text it stands for.
package emoticon.keyboard.data;

public class EmoticonEntity {
    public int iconResId;
    public String content;

    public EmoticonEntity(int iconResId, String content) {
        this.iconResId = iconResId;
        this.content = content;
    }
}
