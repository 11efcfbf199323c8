/*
 * One-method callback that answers whether a given URL may be cached.
 */
package com.eltetia.libcommon.component.webview;

public interface CacheInterceptor {
    public boolean canCache(String url);
}
