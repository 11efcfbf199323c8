/*
 * Replacement (written from the app's calls) for the IM client's conversation kinds and their
 * notification setting.
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType { PRIVATE, GROUP, CHATROOM }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB(0), NOTIFY(1);

        private final int value;

        ConversationNotificationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The status for a value: 1 notifies, anything else does not disturb. */
        public static ConversationNotificationStatus setValue(int value) {
            return value == 1 ? NOTIFY : DO_NOT_DISTURB;
        }
    }
}
