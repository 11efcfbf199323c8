// Replacement for the emoticon-keyboard library (emoticon.keyboard), written from the app's calls:
// one unicode emoji.
package emoticon.keyboard.data;

public class EmojiEntity {
    private final String emoji;

    public EmojiEntity(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
