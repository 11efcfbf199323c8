/*
 * Wraps a Request2 in a CallExecutor so it can be started. The executor allows only one run, so
 * copy() and clone() return a new wrapper over the same request, which can run again.
 */
package com.zenlenix.network.adapter;

import com.zenlenix.network.callback.Callback2;
import com.zenlenix.network.executor.CallExecutor;
import com.zenlenix.network.executor.Executable;
import com.zenlenix.network.request.Request2;

public class ReusableRequest<T> implements Dispatchable<T> {
    private Request2<T, ? extends Request2> request;
    private Executable<T> executor;

    public ReusableRequest(Request2<T, ? extends Request2> request) {
        this.request = request;
        executor = new CallExecutor<T>(request);
    }

    public Dispatchable<T> copy() {
        return new ReusableRequest<T>(request);
    }

    @Override
    public void start(Callback2<T> callback) {
        executor.start(callback);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
