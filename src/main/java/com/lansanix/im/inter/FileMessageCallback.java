/*
 * Callback contract for sending a media message, covering attachment with its uploader, upload
 * progress, and success, error or cancellation of the message.
 */
package com.lansanix.im.inter;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 文件消息发送相关
 */
public interface FileMessageCallback {

    void onAttached(Message message, IRongCallback.MediaMessageUploader uploader);

    void onProgress(Message message, int progress);

    void onSuccess(Message message);

    void onError(Message message, RongIMClient.ErrorCode code);

    void onCanceled(Message message);
}
