/*
 * Maps each Message.SentStatus ordinal to a case number: FAILED maps to 1, and every other status
 * stays 0.
 */
package com.lansanix.pie.ui.roomchat.message;

import io.rong.imlib.model.Message;

/**
 * Switch mapping for message sent states.
 */
public final class MessageStatusMap {
    public static final int[] $SwitchMap$io$rong$imlib$model$Message$SentStatus = new int[Message.SentStatus.values().length];

    static {
        $SwitchMap$io$rong$imlib$model$Message$SentStatus[Message.SentStatus.FAILED.ordinal()] = 1;
    }
}
