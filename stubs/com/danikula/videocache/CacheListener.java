// Replacement for the AndroidVideoCache library (com.danikula.videocache), written from the app's
// calls: told how much of a url's file the cache holds.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
