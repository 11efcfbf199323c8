/*
 * Anything that can be started with a Callback2 to run a typed request and report its result.
 */
package com.zenlenix.network.adapter;

import com.zenlenix.network.callback.Callback2;

public interface Dispatchable<T> {
    void start(Callback2<T> callback);
}
