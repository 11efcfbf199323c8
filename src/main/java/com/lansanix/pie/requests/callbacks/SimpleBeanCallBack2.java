/*
 * Callback contract for a result object, or a failure reported with or without a code.
 */
package com.lansanix.pie.requests.callbacks;

public interface SimpleBeanCallBack2<T> {
    void onSuccess(T t);

    void onFaile(int code);

    void onFaile();
}
