/*
 * Callback contract that reports an integer code on success, or a failure without detail.
 */
package com.lansanix.pie.requests.callbacks;

public interface SimpleCodeCallBack {
    void onSuccess(int code);

    void onFailed();
}
