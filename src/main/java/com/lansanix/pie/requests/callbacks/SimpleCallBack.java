/*
 * Callback contract for a single result object, or a failure with no detail.
 */
package com.lansanix.pie.requests.callbacks;

public interface SimpleCallBack<T> {
    void onSuccess(T t);

    void onFaile();
}
