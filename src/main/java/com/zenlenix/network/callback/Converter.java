/*
 * Turns a raw OkHttp Response into the typed result; CallExecutor reports anything it throws
 * through onException.
 */
package com.zenlenix.network.callback;

import okhttp3.Response;

public interface Converter<T> {
    T convertResponse(Response response) throws Exception;
}
