/*
 * Callback contract for a result object, a bare integer code, or a failure with no detail.
 */
package com.lansanix.pie.requests.callbacks;

public interface SimpleBeanCallBack<T> {
    void onSuccess(T t);

    void onSuccess(int code);

    void onFaile();
}
