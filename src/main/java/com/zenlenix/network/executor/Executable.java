/*
 * Starts one execution of a request, which reports its result to a Callback2.
 */
package com.zenlenix.network.executor;

import com.zenlenix.network.callback.Callback2;

public interface Executable<T> {

    void start(Callback2<T> callback);

}
