/*
 * Generic callback for a local operation: a typed result on success, or the SDK error code.
 */
package com.lansanix.im.inter;

import io.rong.imlib.RongIMClient;

/**
 * 本地接口操作
 */
public interface ImLocalResultbak<T> {

    void onSuccess(T o);

    void onError(RongIMClient.ErrorCode errorCode);
}
