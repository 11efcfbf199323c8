/*
 * Callback for a sent message's states: attached, success, or failure with the SDK error code.
 */
package com.lansanix.im.inter;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 消息状态通知相关
 */
public interface MessageSendCallback {

    void onAttached(Message message);

    void onSuccess(Message message);

    void onError(Message message, RongIMClient.ErrorCode code);
}
