// Plain stand-in for the DanmakuFlameMaster renderer (master.flame.danmaku), written from the app's calls:
// prepares and releases what an item needs to be drawn.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {
    public static abstract class Proxy {
    }

    public void prepare(BaseDanmaku danmaku, boolean fromWorkerThread) {
    }

    public void releaseResource(BaseDanmaku danmaku) {
    }

    public void clearCache(BaseDanmaku danmaku) {
    }
}
