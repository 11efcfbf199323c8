/*
 * Callback set for a media caching task, reporting progress, the cached file, success, error or
 * cancellation, each with the caller's tag.
 */
package com.lansanix.pie.zzz.callback;

import java.io.File;

public interface MediaCacheListener {

    void onProgress(final long progress, Object tag);

    void onCached(File cachedFile, String url, Object tag);

    void onError(Exception e, Object tag);

    void onSuccess(Object tag);

    void onCancel(Object tag);

}
