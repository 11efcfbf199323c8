/*
 * Result callbacks for a request: onSuccess gets the parsed value wrapped with its response,
 * onDownloadSuccess the bare converted value, and onException a response holding the error.
 */
package com.zenlenix.network.callback;

import com.zenlenix.network.model.HttpResponse;

public interface Callback2<T> extends ProgressCallback<T> {

    public abstract void onSuccess(HttpResponse<T> httpResponse);

    public abstract void onDownloadSuccess(T data);

    public abstract void onException(HttpResponse<T> errorHttpResponse);

}
