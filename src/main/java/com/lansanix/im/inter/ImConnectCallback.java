/*
 * Reports a connection outcome: success with a user id, an error code, or an incorrect token.
 */
package com.lansanix.im.inter;

import com.lansanix.im.IMErrorCode;

/**
 * Token监听连接回调
 */
public interface ImConnectCallback {
     void onSuccess(String userId);

     void onError(IMErrorCode errorEnum);

     void onTokenIncorrect();
}
