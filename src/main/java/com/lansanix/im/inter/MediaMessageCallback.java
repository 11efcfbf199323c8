package com.lansanix.im.inter;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
  * 文件相关回调（发送，上传）
 */
public interface MediaMessageCallback {

    /**
     *  onAttached, 消息已经被插入到DB.
     * @param message 插入本地数据库中的消息
     */
    void onAttached(Message message);
    /**
     * @param progress 当前进度0-100
     */
    void onProgress(Message message, int progress);

    /**
     * Receives the message itself, so a listener shared across messages can match each result to
     * its message.
     */
    void onSuccess(Message message);
    /**
     * @param code 错误码
     */
    void onError(Message message, RongIMClient.ErrorCode code);
}
