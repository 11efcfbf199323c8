/*
 * Holds one ChatMessage. setProvider returns the holder itself, so a caller can set the message
 * and use the holder in one chained expression.
 */
package com.lansanix.pie.room.state;

import com.lansanix.pie.chat.message.ChatMessage;

public class RoomHolder {

    private ChatMessage provider;

    public ChatMessage getProvider() {
        return provider;
    }

    public RoomHolder setProvider(ChatMessage provider) {
        this.provider = provider;
        return this;
    }

}
